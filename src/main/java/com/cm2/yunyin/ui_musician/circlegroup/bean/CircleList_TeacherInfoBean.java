/*
 * Serializable holder of a teacher profile covering identity, contact, credential-image, education
 * and status data, every field a public String with no logic. Values that look numeric or boolean,
 * such as teacher_age, teach_years, is_graduation or top_status, stay as text. Any arithmetic or
 * flag test on them needs parsing first.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import java.io.Serializable;

public class CircleList_TeacherInfoBean implements Serializable{

    public String id;
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String teacher_name;
    public String teacher_age;
    public String teacher_sex;
    public String teacher_photo;
    public String teacher_profession;
    public String qq;
    public String weixin;
    public String weibo;
    public String email;
    public String phone;
    public String top_time;
    public String authentication_time;


    public String teacher_location;

    public String idcard_img1;
    public String idcard_img2;
    public String teacher_college;
    public String city_id;
    public String teacher_education;
    public String teach_years;
    public String is_graduation;
    public String teacher_info;
    public String teacher_intro;
    public String html_id;
    public String status;
    public String top_status;
    public String authentication_status;

    public String authentication_image;
    public String authentication_image2;
    public String teacher_pic;
    public String is_agreement;

}
