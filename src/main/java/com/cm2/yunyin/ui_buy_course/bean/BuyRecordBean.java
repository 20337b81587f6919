/*
 * Holds one purchase record from the order list response. BuyRecordListAdapter combines
 * studentStatus, teacherStatus, refundStatus and refundType to pick the status text and whether
 * the refund button shows.
 */
package com.cm2.yunyin.ui_buy_course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.math.BigDecimal;

public class BuyRecordBean extends BaseResponse {

        public int studentStatus; /*学员课程状态 0：待支付，1：已支付， 2：已使用，3：已结束*/
//-1删除 0：待支付，1：已支付， 2：已使用，3：已结束,//4:退款中，5：已取消/
    public String refundType;
        public int  teacherStatus;
        public String name;
        public BigDecimal money;
        public String teacher;
        public String startTime;
        public String endTime;
        public String totalTime;
        public String surplusTime;
        public String id;
        public int type;
        public int refundStatus;
    }
