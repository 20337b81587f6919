/*
 * Holds the details of a single course order: original price, discount, amount paid, unit price,
 * lesson count, payment fields, time strings and student status. Implementing Serializable lets an
 * instance be put into an Intent or Bundle extra.
 */
package com.cm2.yunyin.ui_buy_course.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

    //validTime结束时间
    //payMode:支付方式，默认微信支付
    //learnMode:学习方式-预留
    public String id;
    public String name;
    public String courseId;
    public double discount;/*折扣*/
    public double total;/**原价**/
    public double money;/***实付款**/
    public int payCount;/*课时（购买数量）**/
    public String teacher;
    public double unitPrice;/***课时单价***/
    public String refundType;
    public String learnMode;
    public int payMode;
    public String payee;//支付人
    public String payId; //支付ID
    public String startTime; //支付时间
    public String validTime;
    public int studentStatus;//0:待支付，1：包含可使用与不可使用，2：课程包含在2下的已使用与待使用，3：已结束
    public String endTime;
    public String buyTime;
}
