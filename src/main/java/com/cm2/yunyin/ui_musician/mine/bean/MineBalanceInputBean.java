/*
 * One entry of MineBalanceResponse's incomeList: lesson and study ids, begin and end times, per
 * price, date, and user and student names, all as strings.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import java.io.Serializable;

public class MineBalanceInputBean implements Serializable
{
    public String lesson_id_t3;
    public String bgn_time;
    public String per_price;
    public String end_time;
    public String study_id_t2;
    public String lesson_id_t2;
    public String date;
    public String user_name;
    public String study_id_t1;
    public String student_name;
}
