/*
 * Response model that pairs a course's details with a refund record, both as public String fields.
 * Numeric values such as money, unitPrice and payCount stay as text, so callers must parse them.
 */
package com.cm2.yunyin.ui_refundment.model;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;

public class ApplyRefundInfoModel extends BaseResponse {
    public CourseModel course;
    public RefundModel refund;

    public class CourseModel implements Serializable{
        public String courseCount;
        public String courseMode;
        public String describe;
        public String name;
        public String studentCount;
        public String typeName;
        public String unitPrice;
        public String unitTime;

    }

    /**
     * The refund record carries data beyond what ApplyRefundModel's record holds, such as
     * auditStatus, finishTime, money and payId.
     */
    public class RefundModel implements Serializable{
        public String account;
        public String applyTime;
        public String auditStatus;
        public String courseId;
        public String courseName;
        public String describe;
        public String finishTime;
        public String id;
        public String mode;
        public String money;
        public String name;
        public String orderId;
        public String payCount;
        public String payId;
        public String reason;
        public String status;
        public String teacher;
        public String unitPrice;
    }
}
