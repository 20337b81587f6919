package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;

import java.util.ArrayList;

public class MyTeacherBean {
	
	public String teacher_id;// int; 教师id, 
	public String teacher_name;// string; 教师名称, 
	public String teach_years;// int; 教龄, 
	public String user_avatar;// string; 老师头像(全路径), 
	public String teacher_education;// string; 老师教育经历, 
	public String teacher_profession;// string; 老师专业经历, 
	public String teacher_intro;// string; 老师介绍, 
	public String teacher_college;// string; 老师毕业学校, 
	public String teacher_age;// int; 老师年龄,
	/**
	 * The adapter treats "rk" as assigned and any other non-empty tag as followed. An empty tag
	 * shows no header.
	 */
	public String tag;// rk:任课老师
	public String user_name;// string; 昵称, 
	public String user_id;// int; 用户id, 
	public String status;// char; 1：通过，2：未通过, 
	public String is_show;// char; Y:可以显示，N:不能显示, 
	/**
	 * The adapter joins these type names with "·" into one line.
	 */
	public ArrayList<InsTypeBean> lessonName;// 老师课程名称, 
	public String authentication_time;// datetime; 老师入驻时间,

}
