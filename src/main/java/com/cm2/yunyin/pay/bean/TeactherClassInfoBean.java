/*
 * Teacher-side view of one course order, wrapped in the shared BaseResponse. Its OrderBean carries
 * the purchase counts, the amount, the course and teacher-confirmation statuses, and the student's
 * contact details. Unlike the student-side order bean it does not implement Serializable, so as
 * written it cannot be passed as a Serializable extra.
 */
package com.cm2.yunyin.pay.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 老师端的课程订单
 */
public class TeactherClassInfoBean extends BaseResponse {

	private OrderBean order;

	public OrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}

	public static class OrderBean {

		/** 订单号 */
		private String id;
		private String courseName;
		/** 购买节数 */
		private int courseCount;
		/** 剩余节数 */
		private int residueCount;
		/**
		 * Amount for the order as stored; it is not derived here from the counts.
		 */
		private double money;
		/** 课程状态 */
		private String courseStatus;
		/** 老师确认状态 0：待确认 */
		private String teacherStatus;
		/**
		 * The three student fields are plain strings with no format check on the phone or image
		 * value.
		 */
		private String studentName;
		private String studentPhone;
		private String studentHeadIco;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCourseName() {
			return courseName;
		}

		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}

		public int getCourseCount() {
			return courseCount;
		}

		public void setCourseCount(int courseCount) {
			this.courseCount = courseCount;
		}

		/**
		 * Nothing here keeps residueCount at or below courseCount; both are independent primitives
		 * defaulting to 0.
		 */
		public int getResidueCount() {
			return residueCount;
		}

		public void setResidueCount(int residueCount) {
			this.residueCount = residueCount;
		}

		public double getMoney() {
			return money;
		}

		public void setMoney(double money) {
			this.money = money;
		}

		public String getCourseStatus() {
			return courseStatus;
		}

		public void setCourseStatus(String courseStatus) {
			this.courseStatus = courseStatus;
		}

		/**
		 * Status codes are strings, so "0" must be matched with equals.
		 */
		public String getTeacherStatus() {
			return teacherStatus;
		}

		public void setTeacherStatus(String teacherStatus) {
			this.teacherStatus = teacherStatus;
		}

		public String getStudentName() {
			return studentName;
		}

		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}

		public String getStudentPhone() {
			return studentPhone;
		}

		public void setStudentPhone(String studentPhone) {
			this.studentPhone = studentPhone;
		}

		public String getStudentHeadIco() {
			return studentHeadIco;
		}

		public void setStudentHeadIco(String studentHeadIco) {
			this.studentHeadIco = studentHeadIco;
		}
	}
}
