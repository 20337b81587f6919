package com.cm2.yunyin.ui_user.mine.bean;

public class MyLessonBean {
	public int lesson_place=-1;//int; 1:线上,2：线下,
	public String order_no;//String; 订单ID,
	public String parent_id;//int; 上级课程ID, 
	public String lesson_type;//int; 课程ID, 
	public String type_name;//string; 课程名, 
	public String study_id;//int; 课时ID, 
	/**
	 * Times are kept as one String with comma separators; split before use.
	 */
	public String single_time;//int; 上课时间, 用英文逗号分隔
	public String study_count;//int; 上课次数, 
	public String total_price;//; 课程价格(元), 
	public String total_time;//; 课时总数, 
	public String teacher_name;//string; 老师名字, 
	public String lesson_id;//int; 课表ID, 
	public String teacher_id;//int; 老师ID, 
	public String user_avatar;//string; 老师头像, 
	public String mobile;//string; 手机号, 
	/**
	 * The default -1 equals the documented voided-order value, so a missing status reads as
	 * voided.
	 */
	public int status=-1;// ; 订单状态 0 未开课，1，开课,-1 订单作废

	

}
