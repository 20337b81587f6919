package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;

/**
 * lessonList
 */

public class LessonBean implements Serializable {

	/**
	 * Every field is a string, so prices and times must be parsed by the reader before any
	 * arithmetic.
	 */
	public String lesson_name;//课程名称
	public String id;// 课程id
	public String lesson_type;//课程子类型id
	public String total_price;//总价
	public String total_time;//课程时间
	public String single_time;//单次课时
	public String lesson_desc;//教程简介
	public String lesson_place;//授课地址
	public String lesson_workstudio;//工作室
	public String lesson_workstudio_d;//工作室详情
	public String study_address;//学习地址
	public String type_name;//课程类型 吉他....
}
