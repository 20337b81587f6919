/*
 * Trial-course data for the user side, field for field the same as SystemTrialCourse.
 */
package com.cm2.yunyin.ui_buy_course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class UserTrialCourse extends BaseResponse {
    public int count;
    public String describe;
    public double untiPrice;
    public double money;
    public String name;
    public int remain;
}
