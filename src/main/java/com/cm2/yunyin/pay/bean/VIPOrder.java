/*
 * Response for a membership-service order: one OrderBean with the order id, the chosen service's
 * id, its name and the amount.
 */
package com.cm2.yunyin.pay.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 会员服务订单
 */
public class VIPOrder extends BaseResponse {

	private OrderBean order;

	public OrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}

	/**
	 * Unlike the student course order bean this class is not Serializable, so it cannot be handed
	 * over as a Serializable extra.
	 */
	public static class OrderBean {

		/** 订单号 */
		private String id;
		/** 服务 id */
		private String courseId;
		private String name;
		private double money;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getMoney() {
			return money;
		}

		public void setMoney(double money) {
			this.money = money;
		}
	}
}
