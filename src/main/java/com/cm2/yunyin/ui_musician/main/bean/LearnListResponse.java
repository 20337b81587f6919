/*
 * Models a reply that lists students. Each StudentBean carries the student's identity, totals and
 * a crouseList of CourseBean purchases, which the student-list adapter shows as nested rows. Learn
 * describes one lesson record with sign-in fields and images, and TLearnSignResponse reuses it.
 */
package com.cm2.yunyin.ui_musician.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;
import com.cm2.yunyin.ui_user.main.bean.LearnProgressResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我要学琴
 */
public class LearnListResponse extends BaseResponse {

    public ArrayList<StudentBean> list;
    public int totalStudents;
    //总待收费用(未支付的总费用)
    public String totalMoney;
    /**
     * totalMoney is a String, while totalStudents and totalLearned are ints; the by-student reply
     * keeps totalLearned as a String.
     */
    public int totalLearned;

    /**
     * StudentBean extends BaseResponse, so each student also carries the base reply fields.
     */
    public static class StudentBean extends BaseResponse {

        public String id;
        public String name;
        public String headIco;
        public String phone;
        /**
         * id : 0d3021e8b3b3434481b5dc2b7514243a
         * studentId : 42041186b6e442db8e8be076bc806e62
         * teacherId : 56d5b10d07964444bea915a231aedd6e
         * courseName : 多加聊天
         * courseId : e1d542ddbbba4b76aebce45344d3c02a
         * createTime : 1495707224
         * orderId : 929fab38b345445994cdc4c3b9186686
         * status : 2
         * endTime : 1498303572
         * payCount : 8
         * residueMoney : 640
         * residueCount : 8
         * learnList : null
         * count : 0
         * tSignTime : null
         */
        //总收费总费用
        public float totalMoney;
        //总学位
        public int learnedTotal;
        //总剩余学位
        public int residueLearnCount;
        //总剩余的课程数
        public int residueCourseCount;

        /**
         * The adapter passes this list straight to its inner course adapter, which reads its size,
         * so a student with no courses needs an empty list rather than null.
         */
        public ArrayList<CourseBean> crouseList;

        @Override
        public String toString() {
            // Only the identity fields and the course list are printed, not the money and count
            // totals.
            return "StudentBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", headIco='" + headIco + '\'' +
                    ", phone='" + phone + '\'' +
                    ", crouseList=" + crouseList +
                    '}';
        }
    }


    public static class CourseBean extends BaseResponse {
        public String id;
        public String studentId;
        public String teacherId;
        public String courseName;
        public String courseId;
        public String orderId;
        //支付状态 2.已支付
        public int status;
        public int payCount;
        //剩余费用(待收学费)
        public float residueMoney;
        //剩余课程次数
        public int residueCount;
        public String endTime;
        public String payTime;
        /**
         * This drives the adapter's last-taught line, which is hidden when the value is null or
         * empty.
         */
        public String tSignTime;
        public List<LearnProgressResponse.ListBean.LearnListBean> learnList;
    }

    public static class Learn extends BaseResponse {
        public String id;
        public String studentId;
        public String teacherId;
        public String courseId;
        public String courseName;
        public String learnTime;
        public int number;
        /**
         * Unlike ClassByTimeBean, the price, sign and pay fields are Strings here.
         */
        public String unitPrice;
        public String content;
        public String studentSign;
        public String teacherSign;
        public String province;
        public String city;
        public String county;
        public String address;
        public String sSignTime;
        public String tSignTime;
        public String payStatus;
        public String buyId;
        public String studentName;
        public ArrayList<LearnMoodResponse.ImagesBean> image;
    }
}
