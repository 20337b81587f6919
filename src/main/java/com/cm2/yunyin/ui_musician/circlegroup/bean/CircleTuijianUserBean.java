/*
 * Serializable holder of one user entry, with its profile data kept as public String fields.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import java.io.Serializable;

public class CircleTuijianUserBean implements Serializable {


    public String user_id;
    public String user_name;
    public String user_avatar;
    public String type;
    public String teacher_name;
    public String teacher_age;
    public String teacher_profession;
    public String teacher_college;
    public String teacher_education;
    public String teach_years;
    public String teacher_intro;
    public String status;
    public String authentication_time;

    /**
     * The only non-String field. It starts false, and nothing in this class sets it.
     */
    public boolean isClickAdd;

}
