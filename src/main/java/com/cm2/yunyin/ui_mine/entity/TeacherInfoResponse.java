package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * Teacher info
 */

public class TeacherInfoResponse extends BaseResponse {
    public TeacherInfo teacherIndex;

    /**
     * Every field is a String, including the counts and percentage. Parse them before arithmetic
     * and expect null when never set.
     */
    public class TeacherInfo {
        public String studentAmount;//教学人数
        public String name;//昵称
        public String percentage;//好评
        public String saleAmount;//售出
        public String funsAmount;//粉丝数
        public String teachAmount;//授课数
        public String courseAmount;//课程数
        public String headIco;//头像
        public String vip;//上一月度排行
        /**
         * The codes are "1" for teacher and "2" for student, compared as strings.
         */
        public String educationStatus;//1.老师2.学生
        public String income;//收入
        public String id;//id
    }
}
