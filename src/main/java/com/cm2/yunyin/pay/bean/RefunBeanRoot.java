/*
 * Response wrapper for a refund request. On top of the BaseResponse fields it carries one
 * RefundBean describing the refund record. The nested bean is Serializable and holds only strings
 * and numbers, so it can be put into an Intent or Bundle as a Serializable extra. Adding a field
 * of a non-serializable type would make that serialization fail.
 */
package com.cm2.yunyin.pay.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;

/**
 * 申请退款的结果
 */
public class RefunBeanRoot extends BaseResponse {

	/**
	 * Stays null until setRefund is called or the field is otherwise filled, so check it before
	 * use.
	 */
	private RefundBean refund;

	public RefundBean getRefund() {
		return refund;
	}

	public void setRefund(RefundBean refund) {
		this.refund = refund;
	}

	/**
	 * Mode and status are strings, so compare them with equals against "0", "1" or "2" rather than
	 * as numbers.
	 */
	public static class RefundBean implements Serializable {

		/** 退款编号 */
		private String id;
		/** 关联订单 */
		private String orderId;
		/** 申请日期 */
		private String applyTime;
		/** 收款人 */
		private String name;
		/** 收款账号 */
		private String account;
		/** 支付方式 0：支付宝 1：微信 */
		private String mode;
		private String courseName;
		private String teacher;
		/** 单价 */
		private double unitPrice;
		/** 退款节数 */
		private int payCount;
		/** 退款金额 */
		private double money;
		/** 0：待老师确认 1：退款中 2：已退款 */
		private String status;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getApplyTime() {
			return applyTime;
		}

		public void setApplyTime(String applyTime) {
			this.applyTime = applyTime;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getMode() {
			return mode;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public String getCourseName() {
			return courseName;
		}

		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}

		public String getTeacher() {
			return teacher;
		}

		public void setTeacher(String teacher) {
			this.teacher = teacher;
		}

		public double getUnitPrice() {
			return unitPrice;
		}

		public void setUnitPrice(double unitPrice) {
			this.unitPrice = unitPrice;
		}

		public int getPayCount() {
			return payCount;
		}

		public void setPayCount(int payCount) {
			this.payCount = payCount;
		}

		/**
		 * Returns the amount exactly as stored; it is not recomputed from unitPrice and payCount
		 * here.
		 */
		public double getMoney() {
			return money;
		}

		public void setMoney(double money) {
			this.money = money;
		}

		/**
		 * Returns the raw status code string, which is null when it was never set.
		 */
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
