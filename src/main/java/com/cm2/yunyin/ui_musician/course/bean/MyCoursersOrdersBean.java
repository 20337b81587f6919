package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;

/**
 * One booking or study record. The booking list, the studying list and the history list all share
 * this type.
 */
public class MyCoursersOrdersBean implements Serializable {

	public String user_avatar;//预约课程 用户头像
	public String contact_information;//联系方式

	public String study_count;//已上课节
	public String total_time;//课程时间
	public String single_time;//单次课时
	public String add_time;//订单下单时间
	
	public String lesson_name;// 预约课程名称
	public String total_price;// 预约课程价格
	
	public String lesson_id;// 课程id
	
	public String student_name;//学员姓名
	public String student_sex;//学员性别
	public String student_age;//学员年龄
	public String study_address;//学习地点
	public String lesson_place;//上课地点类型
	public String lesson_workstudio;//工作室
	public String id;// 订单id
	public String study_message;//留言信息

}
