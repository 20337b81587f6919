/*
 * Serializable user account record attached to a concert detail, holding identity, contact,
 * third-party login links and registration data.
 */
package com.cm2.yunyin.ui_musician.concert.bean;

import java.io.Serializable;

public class ConcertListDetailUserBean implements Serializable{
	
	public String id;
	/**
	 * Unlike the string id, user_account and login_count are ints, so they read 0 when unset.
	 */
	public int user_account;
	public String mobile;
	public String user_pswd;
	public String user_name;
	public String user_avatar;
	public String regeist_ip;
	public String regeist_type;
	public String real_name;
	public String teacher_name;
	public String teacher_college;
	public String user_status;
	public String third_wb;
	public String third_wb_account;
	public String third_qq;
	public String third_qq_account;
	public String third_wx;
	public String third_wx_account;
	public int login_count;
	public String regeist_time;
	
}
