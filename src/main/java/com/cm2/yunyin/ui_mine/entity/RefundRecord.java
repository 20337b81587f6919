/*
 * Serializable row describing one refund: its id, course, student, number of lessons withdrawn,
 * amount and status, all stored as strings.
 */
package com.cm2.yunyin.ui_mine.entity;

import java.io.Serializable;

/**
 * 退款记录
 */
public class RefundRecord implements Serializable {

    private String id; // 退款编号
    private String courseName; // 课程名称
    private String studentName; // 退款学员
    private String payCount; // 退课数量
    /**
     * The amount is text, so formatting or adding it up needs explicit parsing first, for example
     * with BigDecimal.
     */
    private String money; // 退款金额
    /**
     * Status is a string code, so compare it as text against "0" to "3" rather than as an int.
     */
    private String status; // 状态 0:待确认 | 1:已同意 | 2:已拒绝 | 3:已撤销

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

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPayCount() {
        return payCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
