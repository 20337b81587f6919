package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 类名： OrderBean.java <br>
 * <br>
 * 说明： 下订单信息 <br>
 */
public class OrderBean extends BaseResponse{
	public String lesson_id;
	public String teacher_name;// "teacher_name":"测试老师"
	/**
	 * Money stays a String; parse it before any arithmetic.
	 */
	public String money;// "money":"56.00"
	public String order_no;// "order_no":"ML14090327258888"
}
