/*
 * Response model for one student's class record, holding the student's profile, lesson and price
 * details, progress counts and a list of learn entries, all as public fields read directly.
 */
package com.cm2.yunyin.ui_musician.student.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.student.bean.LearnListBean;

import java.util.List;

public class StudentClassRecordResponse extends BaseResponse {
    public String user_avatar;
    public String student_name;
    public String student_sex;
    public String student_age;
    public String lesson_workstudio;
    public String lesson_name;
    public String total_price;
    public String single_time;
    public String QD;
    public String BQ;
    public String contact_information;
    public String study_address;
    public String lesson_place;
    public String is_finish;
    /**
     * Only learned_count and total_time are ints; every other scalar field, including prices and
     * is_finish, arrives as a string.
     */
    public int learned_count;
    public int total_time;
    public String wait_conform;
    public String learned_income;
    public List<LearnListBean> learnList;
}
