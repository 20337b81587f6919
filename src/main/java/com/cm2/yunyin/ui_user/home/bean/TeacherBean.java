/*
 * Serializable teacher profile, used as TeacherDetailResponse.teacherDetail and as the list item
 * in CategaryListFrag, which puts it into a Bundle under "bean" when it opens TeacherDetailAct.
 */
package com.cm2.yunyin.ui_user.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherBean implements Serializable{
	public String user_id;
	public String teacher_name;
	public String user_avatar;
	public String SKCount;
	public String SHKCount;
	public String teach_years;
	public String teacher_age;
	public String teacher_college;
	public String teacher_info;
	public String isCollect;
	public String teacher_pic;
	public String address;
	public String address_d;
	public ArrayList<CommentBean> studentComment;
	public ArrayList<InsTypeBean> lessonName;
	/**
	 * The coordinates default to the string "-1" rather than null, so reading them before they are
	 * set never yields null.
	 */
	public String longitude="-1";
	public String latitude="-1";
	public String teacher_location;
	public TeacherBean() {
	}
	/**
	 * Sets only the id and name; the comment and lesson lists stay null.
	 */
	public TeacherBean(String user_id,String teacher_name){
		this.user_id = user_id;
		this.teacher_name = teacher_name;
	}
}
