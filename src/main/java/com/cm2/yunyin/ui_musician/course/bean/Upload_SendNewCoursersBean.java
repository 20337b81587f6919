package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;

/**
 * Unlike the response beans, names here are camelCase. The exception is lesson_workstudio_d, which
 * keeps the response spelling.
 */
public class Upload_SendNewCoursersBean implements Serializable{

	public String userId;//用户id
	public String lessonId;//编辑课程id
	public String lessonName;//课程名称
	public String lessonType;//课程类型
	public String totalPrice;//总价
	public String totalTimes;//课次
	public String singleTime;//单次课时
	public String lessonDesc;//课程简介
	public String lessonPlaceChoose;//授课方式
	public String latitude;//课程经纬度地址
	public String longitude;//课程经纬度地址
	public String lessonWorkstudio;//授课工作室
	public String lesson_workstudio_d;//授课工作室
}
