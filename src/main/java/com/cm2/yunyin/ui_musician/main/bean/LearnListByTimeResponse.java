/*
 * Carries a musician's lessons listed by time. Each ClassByTimeBean is one scheduled lesson with
 * its student, course, time, place, sign-in and payment fields. The outer class adds summary
 * totals like those of the by-student reply.
 */
package com.cm2.yunyin.ui_musician.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:个人中心-课程列表
 */
public class LearnListByTimeResponse extends BaseResponse {

    /**
     * id : 683b0d9cea604dd3b2ff91de4d346eb2
     * studentId : b90c5ee7392744b1a0532ecdf1c2185b
     * teacherId : 56d5b10d07964444bea915a231aedd6e
     * courseId : 0bbe1a710c5743ac8f5c15f05e2d06d2
     * name : 课程：竹笛低音
     * learnTime : 2017-04-14 17:08 星期三
     * number : 1
     * unitPrice : 80.0
     * content : null
     * studentSign : 0
     * teacherSign : 0
     * province : 0
     * city : 0
     * county : 0
     * sSignTime : null
     * tSignTime : null
     * payStatus : 0
     * buyId : 224f6b6bdef74119a33556036689cfe8
     * updateTime : null
     * studentPhone : null
     */

    public ArrayList<ClassByTimeBean> list;
    /**
     * The summary figures are all Strings except totalStudents, which is an int.
     */
    public String courseMoney;
    public String totalMoney;
    public String countCourse;
    public String userBalance;
    public String drawMoneyCount;
    public int totalStudents;
    public String totalLearned;


    /**
     * Implementing Serializable lets a whole lesson be written out with Java serialization, for
     * example as an Intent extra.
     */
    public static  class ClassByTimeBean implements Serializable{
        public String id;
        public String studentId;
        public String teacherId;
        public String courseId;
        public String name;
        public String learnTime;
        public int number;
        /**
         * unitPrice is a float here, while LearnListResponse.Learn keeps the same field as a
         * String.
         */
        public float unitPrice;
        public String content;
        public int studentSign;
        public int teacherSign;
        public String province;
        public String city;
        public String county;
        public String address;
        public String tSignTime;
        public int payStatus;
        public String buyId;
        public String updateTime;
        public String studentName;
        public String studentPhone;
        /**
         * Images reuse the ImagesBean type from LearnMoodResponse.
         */
        public ArrayList<LearnMoodResponse.ImagesBean> images;
        public int current;
    }
}
