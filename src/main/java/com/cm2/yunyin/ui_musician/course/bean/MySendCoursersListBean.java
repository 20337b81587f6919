package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;

/**
 * 我的课程
 */
public class MySendCoursersListBean implements Serializable {

	/**
	 * This is the only non-string field with a default. It stays false unless the response or the
	 * list code sets it.
	 */
	public boolean isShowMatch=false;
	
	public String user_id;// 老师id
	public String lesson_name;//课程名称
	public String id;// 课程id
	public String lesson_type;//课程子类型id
	public String type_name;//课程类型 吉他....
	public String lesson_image;//课程封面
	public String total_price;//总价
	public String total_time;//课程时间
	public String single_time;//单次课时
	public String lesson_desc;//教程简介
	public String lesson_place;//授课地址
	public String lesson_workstudio;//工作室
	public String lesson_workstudio_d;//工作室
	public String latitude;//课程经纬度地址
	public String longitude;//课程经纬度地址
	public String lesson_tags;//课程标签
	public String add_time;//课程发布时间

}
