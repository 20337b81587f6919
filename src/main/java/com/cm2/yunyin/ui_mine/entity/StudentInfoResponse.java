/*
 * Response body for a student's profile summary, held in studentIndex. StudentIndex is a
 * non-static inner class, so each instance belongs to an enclosing StudentInfoResponse. Some
 * counts are ints and others are strings.
 */
package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 学员详情
 */
public class StudentInfoResponse extends BaseResponse {
    public StudentIndex studentIndex;

    public class StudentIndex {
        public String id;
        public String name;
        public int learnedAmount;//累计上课
        public int teacherAmount;//我的老师
        public int payCourseAmount;//我买的课
        public String headIco;//头像
        public String guideAmount;//向导
        public String praiseAmount;//点赞
        public String musicalAmount;//音韵
        public String sex;//性别
        public int learnedTime;//时长
    }
}
