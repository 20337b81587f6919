package com.cm2.yunyin.ui_musician.course.bean;

import java.io.Serializable;

/**
 * Amounts are strings. CourseFragment parses them and shows 0.00 when an amount is missing or not
 * positive.
 */
public class Courser_Index_WalletBean implements Serializable {

	public String id;//钱包id
	public String trade_pwd;//交易密码
	public String trade_money;//可提现金额
	public String withdraw_times;//提现次数
	public String total_income_lessons;//课程总收入
	public String total_income_system;//补贴总收入
	public String student_total_money;//学员继续学习金 金额
	public String update_time;//更新时间
	public String user_id;//用户id
}
