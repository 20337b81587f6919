/*
 * Fee response: the student's total account as a string, plus separate purchase and consumption
 * record lists of MyFeeBean.
 */
package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class MyFeeResponse extends BaseResponse{

	public String studentTotalMoney;//(int); 学员总账户
	public ArrayList<MyFeeBean> outRecordList;//array; 购买详细, 
	public ArrayList<MyFeeBean> lStudyOrderList;//array; 消费详细, 
	
}
