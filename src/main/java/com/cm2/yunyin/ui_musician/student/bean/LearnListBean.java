package com.cm2.yunyin.ui_musician.student.bean;

import java.io.Serializable;

public class LearnListBean implements Serializable
{
    public String id;//唯一标识
    public String date;//签到日期
    public String bgn_time;//上课开始时间
    public String end_time;//上课结束时间
    public String study_status;//上课状态
    public String comment;//评语

    public String option;//备注
    /**
     * Compared as the strings "1" to "4" by the detail list adapter.
     */
    public String status;//备注类型
    public String option_time;//备注时间
}
