/*
 * Serializable holder pairing a user id and mobile with teacher and user names.
 */
package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;

public class TeacherNameBean implements Serializable{

	public String teacher_name;
	public String user_name;
	public String mobile;
	public String user_id;
}
