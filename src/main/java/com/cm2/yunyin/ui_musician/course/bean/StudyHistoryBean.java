package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;

/**
 * studyHistory
 */

public class StudyHistoryBean implements Serializable {

	/**
	 * Every field is a string, including age, sex and price. Readers parse them and check for null
	 * first.
	 */
	public String id;// 购买课程id
	public String lesson_name;//购买课程名称

	public String user_name;//老师姓名
	public String lesson_place;//授课方式
	public String study_address;//授课详细地址
	public String total_price;//课程总价
	public String total_time;//课时
	public String single_time;//单次时间
	public String study_message;//留言信息

	public String user_avatar;//头像

	public String student_name;//学员姓名
	public String student_sex;//性别
	public String student_age;//年龄

}
