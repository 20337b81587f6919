package com.cm2.yunyin.ui_musician.student.bean;

import java.io.Serializable;

public class StudyingListBean implements Serializable
{
    /**
     * Passed as "id" to the class record screen when the row is clicked.
     */
    public String id;//课程id
    public String user_id;//用户id
    public String user_avatar;//头像地址
    public String student_name;//姓名
    public String student_sex;//性别
    public String student_age;//年龄
    public String lesson_name;//课程名
    public String single_time;//单节时长
    /**
     * total_time and study_count are compared in the list. A count above the total shows the
     * course as finished.
     */
    public int total_time;//总次数
    public String total_price;//总价
    public String study_comment;//老师对学生的评价
    public String lesson_place;//1:老师上门，2：学生上门
    public String study_address;//上课地址
    public String study_message;//学生给老师的留言
    public String add_time;//添加时间
    public int study_count;//当前第几节课
}
