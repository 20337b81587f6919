package com.cm2.yunyin.login.bean;

import java.io.Serializable;

/**
 * 老师已填写的资料
 */
public class M_RegistFirstOldInfoBean implements Serializable {

	/** 昵称 */
	public String user_name;
	/** 头像 */
	public String user_avatar;
	/** 真实姓名 */
	public String teacher_name;
	/** 性别 b：男，g：女 */
	public String teacher_sex;
	/** 年龄 */
	public int teacher_age;
	/** 教龄(年) */
	public String teach_years;
	/** 毕业院校，多个以逗号分隔 */
	public String teacher_college;
	/** 专业，多个以逗号分隔 */
	public String teacher_profession;
	/** 学历，多个以逗号分隔 */
	public String teacher_education;
	/** 是否已毕业 0：未毕业，1：已毕业 */
	public int is_graduation = -1;
	/** 个人简介 */
	public String teacher_info;
	/**
	 * City and contact fields carry no format rule here; they hold whatever the server sends.
	 */
	public String city_id;
	public String city_name;
	public String phone;
	public String email;
	/** 认证图片，多个以逗号分隔 */
	public String authentication_image;
}
