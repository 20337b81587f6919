/*
 * Serializable holder for one teacher search result, with names, intro, user id and avatar kept as
 * strings.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.bean;

import java.io.Serializable;

public class TeacherListBean implements Serializable {
    public String teacher_intro;
    public String teacher_name;
    public String user_name;
    public String teacher_info;
    public String user_id;
    public String user_avatar;
}
