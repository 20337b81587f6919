/*
 * Student-side view of one course order, wrapped in the shared BaseResponse. OrderBean holds the
 * order identity, the teacher and their confirmation status, the student status, refund
 * eligibility, and the payment details and counts. It also holds a nested CourseBean with the
 * teacher id, course type, price, lesson length and location. Both nested classes implement
 * Serializable, so the whole order can travel as one Serializable extra. CourseBean must stay
 * Serializable because OrderBean holds it; otherwise serializing an order throws
 * NotSerializableException.
 */
package com.cm2.yunyin.pay.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;

/**
 * 学生端的课程订单
 */
public class UserOrderPayBean extends BaseResponse {

	/**
	 * Null until setOrder is called, so callers check it before reading order details.
	 */
	private OrderBean order;

	public OrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}

	public static class OrderBean implements Serializable {

		/** 订单号 */
		private String id;
		/**
		 * courseId and courseName are kept apart from the nested course object, so they can be
		 * present while course is null.
		 */
		private String courseId;
		private String courseName;
		private String name;
		/** 老师 */
		private String teacher;
		private String teacherPhone;
		/** 老师确认状态 0：待确认 1：已确认 */
		private String teacherStatus;
		/** 学生状态 */
		private String studentStatus;
		/** 上课方式 */
		private String learnMode;
		/** 0：可退款 */
		private String refundType;
		/** 支付方式 0：支付宝 1：微信 */
		private String payMode;
		/**
		 * Kept as a string exactly as set, so any date handling must parse it first.
		 */
		private String payTime;
		/** 收款方 */
		private String payee;
		/** 课时费 */
		private double unitPrice;
		/** 购买节数 */
		private int payCount;
		/** 剩余节数 */
		private int residueCount;
		/** 支付总费用 */
		private double money;
		/** 折扣（实付比例） */
		private double discount;
		/**
		 * Null until setCourse is called, so code reading the location or lesson length must check
		 * it first.
		 */
		private CourseBean course;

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

		public String getCourseName() {
			return courseName;
		}

		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTeacher() {
			return teacher;
		}

		public void setTeacher(String teacher) {
			this.teacher = teacher;
		}

		public String getTeacherPhone() {
			return teacherPhone;
		}

		public void setTeacherPhone(String teacherPhone) {
			this.teacherPhone = teacherPhone;
		}

		public String getTeacherStatus() {
			return teacherStatus;
		}

		public void setTeacherStatus(String teacherStatus) {
			this.teacherStatus = teacherStatus;
		}

		public String getStudentStatus() {
			return studentStatus;
		}

		public void setStudentStatus(String studentStatus) {
			this.studentStatus = studentStatus;
		}

		public String getLearnMode() {
			return learnMode;
		}

		public void setLearnMode(String learnMode) {
			this.learnMode = learnMode;
		}

		public String getRefundType() {
			return refundType;
		}

		public void setRefundType(String refundType) {
			this.refundType = refundType;
		}

		public String getPayMode() {
			return payMode;
		}

		public void setPayMode(String payMode) {
			this.payMode = payMode;
		}

		public String getPayTime() {
			return payTime;
		}

		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}

		public String getPayee() {
			return payee;
		}

		public void setPayee(String payee) {
			this.payee = payee;
		}

		public double getUnitPrice() {
			return unitPrice;
		}

		public void setUnitPrice(double unitPrice) {
			this.unitPrice = unitPrice;
		}

		/**
		 * payCount and residueCount default to 0 and are not linked; nothing here keeps the
		 * remaining count within the purchased count.
		 */
		public int getPayCount() {
			return payCount;
		}

		public void setPayCount(int payCount) {
			this.payCount = payCount;
		}

		public int getResidueCount() {
			return residueCount;
		}

		public void setResidueCount(int residueCount) {
			this.residueCount = residueCount;
		}

		/**
		 * Stored, not computed, so it is not recalculated when unitPrice, payCount or discount
		 * change.
		 */
		public double getMoney() {
			return money;
		}

		public void setMoney(double money) {
			this.money = money;
		}

		public double getDiscount() {
			return discount;
		}

		public void setDiscount(double discount) {
			this.discount = discount;
		}

		public CourseBean getCourse() {
			return course;
		}

		public void setCourse(CourseBean course) {
			this.course = course;
		}

		public static class CourseBean implements Serializable {

			private String teacherId;
			private String courseType;
			/**
			 * This course-level price is independent of the order-level unitPrice, and the two can
			 * differ.
			 */
			private double unitPrice;
			/** 每节时长(分钟) */
			private int unitTime;
			private String describe;
			private String city;
			private String county;
			private String address;
			/**
			 * Coordinates are primitives, so an unset location reads as 0.0 rather than null;
			 * check city or address before treating them as a real point.
			 */
			private double latitude;
			private double longitude;

			public String getTeacherId() {
				return teacherId;
			}

			public void setTeacherId(String teacherId) {
				this.teacherId = teacherId;
			}

			public String getCourseType() {
				return courseType;
			}

			public void setCourseType(String courseType) {
				this.courseType = courseType;
			}

			public double getUnitPrice() {
				return unitPrice;
			}

			public void setUnitPrice(double unitPrice) {
				this.unitPrice = unitPrice;
			}

			public int getUnitTime() {
				return unitTime;
			}

			public void setUnitTime(int unitTime) {
				this.unitTime = unitTime;
			}

			public String getDescribe() {
				return describe;
			}

			public void setDescribe(String describe) {
				this.describe = describe;
			}

			public String getCity() {
				return city;
			}

			public void setCity(String city) {
				this.city = city;
			}

			public String getCounty() {
				return county;
			}

			public void setCounty(String county) {
				this.county = county;
			}

			public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public double getLatitude() {
				return latitude;
			}

			public void setLatitude(double latitude) {
				this.latitude = latitude;
			}

			public double getLongitude() {
				return longitude;
			}

			public void setLongitude(double longitude) {
				this.longitude = longitude;
			}
		}
	}
}
