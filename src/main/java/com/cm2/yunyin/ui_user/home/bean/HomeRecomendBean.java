/*
 * Serializable holder pairing a record id with a teacher's id, name and picture string.
 */
package com.cm2.yunyin.ui_user.home.bean;

import java.io.Serializable;

public class HomeRecomendBean implements Serializable{
	public String id;
	public String teacher_id;
	public String teacher_name;
	public String teacher_pic;
}
