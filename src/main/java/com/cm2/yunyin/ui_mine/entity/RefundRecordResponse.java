/*
 * Response body for refund records: four summary figures plus the record list, on top of the
 * BaseResponse fields. Counts and money are kept as strings and must be parsed before any
 * arithmetic.
 */
package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class RefundRecordResponse extends BaseResponse {
	private String countCourse; // 待确认订单数
	private String courseMoney; // 待结算课程金额
	private String totalLearned; // 已结算学时总金额
	private String totalMoney; // 累计总收入
	/**
	 * Stays null if the response carries no list, so callers should check before iterating.
	 */
	private List<RefundRecord> list;

	public String getCountCourse() {
		return countCourse;
	}

	public String getCourseMoney() {
		return courseMoney;
	}

	public String getTotalLearned() {
		return totalLearned;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public List<RefundRecord> getList() {
		return list;
	}

	public void setCountCourse(String countCourse) {
		this.countCourse = countCourse;
	}

	public void setCourseMoney(String courseMoney) {
		this.courseMoney = courseMoney;
	}

	public void setTotalLearned(String totalLearned) {
		this.totalLearned = totalLearned;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public void setList(List<RefundRecord> list) {
		this.list = list;
	}
}
