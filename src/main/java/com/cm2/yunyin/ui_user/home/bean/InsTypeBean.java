package com.cm2.yunyin.ui_user.home.bean;

import java.io.Serializable;

/**
 * 类名： InsTypeBean.java <br>
 * <br>
 * 说明： 学生的乐器种类 <br>
 */
public class InsTypeBean implements Serializable{
	public String id;// id <br>
	public String type_name;// 教师课程类型名称
	public String parent_id;// 1
	/**
	 * UI selection state only; new instances start unselected.
	 */
	public boolean selected = false;//是否选中
	
	public InsTypeBean(){}
	
	/**
	 * Leaves parent_id null and selected false.
	 */
	public InsTypeBean(String id,String type_name){
		this.id = id;
		this.type_name = type_name;
	}
}
