/*
 * One refund record. The adapter shows courseName, money, teacher, id and payCount, and maps
 * status 0 to 4 to a label.
 */
package com.cm2.yunyin.ui_buy_course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class ReturnRecordBean extends BaseResponse {

    public String courseName;
    public String studentHeadIco;
    public String studentName;
    public String studentPhone;
    public String teacher;
    public String money;
    public String unitPrice;
    public String id;
    public String courseId;
    public int payCount;
    public int status;

}
