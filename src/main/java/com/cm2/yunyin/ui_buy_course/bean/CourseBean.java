package com.cm2.yunyin.ui_buy_course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class CourseBean extends BaseResponse{

    /**
     * course
     * 課程基本信息
     * userTrialCourse      用戶 剩余免费试听课程数
     * systemTrialCourse    系統生成 剩余免费试听课程数
     */
    public CourseInfoBean course;
    /**
     * This is a primitive int, so it stays 0 if never set.
     */
    public int courseAmount;

    public UserTrialCourse userTrialCourse;
    public SystemTrialCourse systemTrialCourse;
}
