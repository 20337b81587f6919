/*
 * Carries a musician's student list, reusing LearnListResponse.StudentBean for each student,
 * together with summary counts and money totals, most of them kept as strings.
 */
package com.cm2.yunyin.ui_musician.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * Description:个人中心-我的学员
 */
public class LearnListByStuResponse extends BaseResponse {

    public ArrayList<LearnListResponse.StudentBean> list;
    public String totalMoney;
    public int totalStudents;
    public String totalLearned;
    public String userBalance;
    public String countCourse;
    public String courseMoney;
    public String drawMoneyCount;
}
