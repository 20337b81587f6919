/*
 * Payload describing the result of a follow tap.
 */
package com.cm2.yunyin.event;

/**
 * 点击关注后Event
 */
public class U_AddFollowEvent {
    public String is_show;
    public String teacher_id;
    public int position;
    public boolean isFollow;
    public String teacher_name;
    /**
     * The constructor argument order differs from the field order: teacher_name comes before
     * isFollow. Swapping them still compiles only if the types match, so check each call site.
     */
    public U_AddFollowEvent(String is_show,String teacher_id,int position,String teacher_name,boolean isFollow) {
       this.is_show=is_show;
        this.teacher_id=teacher_id;
        this.position=position;
        this.isFollow=isFollow;
        this.teacher_name=teacher_name;
    }
}
