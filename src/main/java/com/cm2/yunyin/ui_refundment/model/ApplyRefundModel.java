package com.cm2.yunyin.ui_refundment.model;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;

/**
 * RefundSuccessActivity reads this from an intent extra. For the amount shown there, payCount and
 * unitPrice must parse as numbers.
 */
public class ApplyRefundModel extends BaseResponse {
    public ApplyRefund refund;

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing model.
     */
    public class ApplyRefund implements Serializable{
        public String account;              //账号
        public String applyTime;            //申请时间
        public String courseId;             //课程id
        public String courseName;           //课程名称
        public String id;                   //退款id
        public String mode;                 //支付方式 0:支付宝; 1:微信支付
        public String name;                 //真实姓名
        public String orderId;              //订单id
        public String payCount;             //课时数量
        public String reason;               //退款原因
        public String status;               //退款状态 0:待老师确认; 1:退款中; 2:已退款
        public String teacher;              //老师名称
        public String unitPrice;            //单价
    }
}
