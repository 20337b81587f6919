/*
 * Response listing the purchasable membership services, each a ListBean with an id, a name, a list
 * price and a discount.
 */
package com.cm2.yunyin.pay.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 会员服务列表
 */
public class ServerBean extends BaseResponse {

	/**
	 * Null until set, so callers should check it before iterating.
	 */
	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public static class ListBean {

		private String id;
		/** 服务名称 */
		private String name;
		/** 原价 */
		private double price;
		/** 折扣（几折） */
		private double discount;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		/**
		 * Returns the discount as stored; no discounted price is computed here.
		 */
		public double getDiscount() {
			return discount;
		}

		public void setDiscount(double discount) {
			this.discount = discount;
		}
	}
}
