/*
 * Response body for the sold-course list, on top of BaseResponse. It carries the order list plus
 * summary figures: pending count, amounts, balance and a student total. The summary fields are
 * public as well as having accessors, so they can be read either way.
 */
package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 售课记录响应体
 */
public class SellCourseRecordResponse extends BaseResponse {

	public String countCourse; // 待确认订单数
	public String courseMoney; // 待结算课程金额
	public String totalLearned; // 已结算学时总金额
	public String totalMoney; // 累计总收入
	/**
	 * Counts are strings, so they must be parsed before any arithmetic.
	 */
	public String drawMoneyCount;//预约中 | 成功预约线上课程数量
	public String userBalance;//个人余额
	/**
	 * Private, unlike the summary fields, so it is reached only through getList; it stays null
	 * when the response has no list.
	 */
	private List<SellCourseRecord> list;

	/**
	 * An int with no accessor, read directly; it is 0 when absent.
	 */
	public int totalStudents;//累计报名学生人数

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

	public void setDrawMoneyCount(String drawMoneyCount) {
		this.drawMoneyCount = drawMoneyCount;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	public void setList(List<SellCourseRecord> list) {
		this.list = list;
	}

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

	public String getDrawMoneyCount() {
		return drawMoneyCount;
	}

	public String getUserBalance() {
		return userBalance;
	}

	public List<SellCourseRecord> getList() {
		return list;
	}
}
