package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 类名： OrderSignBean.java <br>
 * <br>
 * 说明： 订单签名相关信息 <br>
 */
public class OrderSignBean extends BaseResponse{
	public String lesson_id;// 课程id
	public String prepayid;// "prepayid":"abc135",
	public String payLink;// "payLink":"abc135",
	public String partnerId;// "partnerId":"abc135",
	public String jsParam;// "jsParam":"abc135",
	public String order_no;// "order_no":"ML14090327258888",
	/**
	 * Amount due as a String, in the same form as OrderBean.money.
	 */
	public String money;// 需付金额
}
