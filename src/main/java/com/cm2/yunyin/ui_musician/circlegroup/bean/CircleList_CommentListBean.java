/*
 * Serializable holder of one comment, with every field a public String and no logic. The user id,
 * teacher name and user name each come in a plain form and an _after form.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import java.io.Serializable;

public class CircleList_CommentListBean implements Serializable{

    public String id;
    public String cf_id;
    public String user_id;
    public String user_id_after;
    public String teacher_name;
    public String teacher_name_after;
    public String comment_content;
    public String comment_time;
    public String parent_comment;
    public String user_name;
    public String user_name_after;
    public String user_avatar;

}
