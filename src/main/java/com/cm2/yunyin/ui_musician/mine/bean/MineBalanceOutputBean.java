/*
 * One entry of MineBalanceResponse's withdrawList: user and record ids, order number and type,
 * withdraw time, amount, message and status, card number, location and phone, and ID card number
 * and name, all as strings.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import java.io.Serializable;

public class MineBalanceOutputBean implements Serializable
{
    public String user_id;
    public String id;
    public String idcard_no;
    public String order_type;
    public String card_telephone;
    public String withdraw_time;
    public String withdraw_money;
    public String withdraw_message;
    public String card_no;
    public String withdraw_status;
    public String card_location;
    public String order_no;
    public String idcard_name;
}
