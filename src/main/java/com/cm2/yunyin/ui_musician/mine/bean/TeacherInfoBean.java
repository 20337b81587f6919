/*
 * Serializable teacher profile holding identity, schooling and teaching details, two
 * authentication images and several contact handles. Every field is a String except teacher_age,
 * which is an int, so teach_years stays text.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import java.io.Serializable;

public class TeacherInfoBean implements Serializable {
    public String authentication_image;
    public String authentication_image2;
    public int teacher_age;
    public String teacher_college;
    public String teacher_education;
    public String teacher_location;
    public String teacher_name;
    public String teacher_profession;
    public String teacher_sex;
    public String teach_years;
    public String phone;
    public String qq;
    public String email;
    public String is_graduation;
    public String teacher_info;
    public String weibo;
    public String weixin;
}
