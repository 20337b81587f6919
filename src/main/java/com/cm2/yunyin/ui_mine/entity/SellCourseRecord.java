/*
 * Serializable record of one sold-course order, as bound by SellCourseRecordAdapter. The id is
 * shown as the order number, and an empty total is shown as ¥0.00. Every field is a string,
 * including counts, prices and status codes. Readers compare the codes as text, for example
 * "0".equals(courseStatus), so a numeric form of a code would not match.
 */
package com.cm2.yunyin.ui_mine.entity;

import java.io.Serializable;

/**
 * 售课记录（卖课订单）详情
 */
public class SellCourseRecord implements Serializable {

	/**
	 * 订单编号
	 */
	private String id;
	/**
	 * 订单金额
	 */
	private String total;

	private String unitPrice; // 课程单价

	private String courseName; // 课程名称

	private String courseId; // 课程ID

	/**
	 * Not read by the adapter, which uses courseStatus and teacherStatus.
	 */
	private String studentStatus; // 状态 0:待确认 | 1:有效 | 2:购买完成 | 3:教师拒绝 | 4:教师取消 | 5:学员取消

	/**
	 * The adapter shows 已取消 when this is "4" or "5", unless courseStatus is "2".
	 */
	private String teacherStatus; // 状态 0:待确认 | 1:有效 | 2:购买完成 | 3:教师拒绝 | 4:教师取消 | 5:学员取消

	/**
	 * The adapter shows 1 when this is null.
	 */
	private String courseCount; // 课时频次

	/**
	 * Shown as-is after 剩余 in the course-count line.
	 */
	private String residueCount; // 课时剩余

	/**
	 * The adapter maps "0" to 待确认 with confirm/decline buttons, "1" to 进行中 and "2" to 已结束; other
	 * codes leave the label blank.
	 */
	private String courseStatus; // 状态 0:待确认 | 1:有效 | 2:购买完成 | 3:教师拒绝 | 4:教师取消 | 5:学员取消

	/**
	 * The adapter replaces null with "" on this object when it binds the row.
	 */
	private String studentName; // 学员姓名

	private String studentPhone; // 学员手机

	private String studentHeadIco; // 学员头像

	/**
	 * No field comment; its setter describes it as the time the purchase succeeded.
	 */
	private String buyTime;
	/**
	 * Shown after 下单时间 in the row.
	 */
	private String payTime;// 下单时间
	private String refundType;// 退款状态 0：未申请 1：申请中 2：同意 3：不同意

	public void setId(String id) {
		this.id = id;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setStudentStatus(String studentStatus) {
		this.studentStatus = studentStatus;
	}

	public void setTeacherStatus(String teacherStatus) {
		this.teacherStatus = teacherStatus;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
	}

	public void setResidueCount(String residueCount) {
		this.residueCount = residueCount;
	}

	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	public void setStudentHeadIco(String studentHeadIco) {
		this.studentHeadIco = studentHeadIco;
	}

	public String getId() {
		return id;
	}

	public String getTotal() {
		return total;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getStudentStatus() {
		return studentStatus;
	}

	public String getTeacherStatus() {
		return teacherStatus;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public String getResidueCount() {
		return residueCount;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public String getStudentHeadIco() {
		return studentHeadIco;
	}

	// 购买成功时间
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	// 下单时间
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	// 退款状态 0：未申请 1：申请中 2：同意 3：不同意
	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getRefundType() {
		return refundType;
	}
}
