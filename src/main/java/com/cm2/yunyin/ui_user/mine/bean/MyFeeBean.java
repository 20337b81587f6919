package com.cm2.yunyin.ui_user.mine.bean;

public class MyFeeBean {
	/**
	 * Both -1 defaults mean unset; valid values are noted beside each field.
	 */
	public int TYPE=-1;//0:购买,1:消费
	public String assign_time;//datetime; 课程时间，
	public int pay_type=-1;//int; 1:J课程2：录播,
	public String teacher_name;//string; 老师名称，
	public String total_time;//int; 课程时长,
	public String order_money;//(decimal); 消费/购买 金额,  
	public String total_price;//(decimal); 消费/购买 金额, 
	public String pay_time;// datetime; 购买时间
}
