/*
 * Carries a student's purchased courses, each a ListBean with purchase and end times, bought and
 * remaining lesson counts, a status code and its per-lesson records. Each LearnListBean records
 * one lesson's number, the teacher's and student's sign-in times and flags, the place, and the
 * teacher's guidance text and images. showCount is the one field that is not reply data: it holds
 * how many lesson records a view currently shows, so a single object carries both the data and
 * that display state.
 */
package com.cm2.yunyin.ui_user.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 学习进度：购买的课程及上课记录
 */
public class LearnProgressResponse extends BaseResponse {

    /**
     * No default is assigned, so this is null until something sets it; check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 购买的一门课程
     */
    public static class ListBean implements Serializable {

        private String id; // 编号
        private String courseName; // 课程名称
        private String teacherId; // 老师编号
        private String teacherName; // 老师名字
        private String payTime; // 购买时间
        private String endTime; // 结束时间
        /**
         * Together with residueCount this gives lessons used; for example 10 bought and 3
         * remaining means 7 taken.
         */
        private int payCount; // 购买的节数
        /**
         * An int, unlike most fields here, so it can be used in arithmetic without parsing.
         */
        private int residueCount; // 剩余的节数
        /**
         * A string code, so compare with "0" to "5" as text; any other value matches none of the
         * listed states.
         */
        private String status; // 状态 0:已购买 | 1:正在学习 | 2:完成学习 | 3:已冻结 | 4:退款中 | 5:已结束
        /**
         * Each entry's number field gives its lesson index, which is separate from its position in
         * this list.
         */
        private List<LearnListBean> learnList; // 上课记录
        /**
         * Defaults to 0, so no records count as shown until a view sets it; because it lives on
         * the bean, it stays with this course entry rather than with any row view that is reused.
         */
        private int showCount; // 显示的上课记录数(界面状态)

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getPayCount() {
            return payCount;
        }

        public void setPayCount(int payCount) {
            this.payCount = payCount;
        }

        public int getResidueCount() {
            return residueCount;
        }

        public void setResidueCount(int residueCount) {
            this.residueCount = residueCount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<LearnListBean> getLearnList() {
            return learnList;
        }

        public void setLearnList(List<LearnListBean> learnList) {
            this.learnList = learnList;
        }

        public int getShowCount() {
            return showCount;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        /**
         * 一节课的记录
         */
        public static class LearnListBean implements Serializable {

            private String id; // 编号
            private String teacherId; // 老师编号
            /**
             * An int, unlike the string sign-in fields around it.
             */
            private int number; // 第几节课
            private String tSignTime; // 老师签到时间
            private String sSignTime; // 学员签到时间
            /**
             * Only "0" is documented, meaning the teacher has signed in; compare as a string.
             */
            private String teacherSign; // 老师签到 0:已签到
            /**
             * Three-valued string code in which "2" (refused) differs from "0" (not signed), so a
             * test for signed-in should check for "1" rather than for "not 0".
             */
            private String studentSign; // 学员签到 0:未签到 | 1:已签到 | 2:拒绝
            /**
             * Province, city and county are held apart from address, so a full location has to be
             * joined from all four fields.
             */
            private String province; // 省
            private String city; // 市
            private String county; // 区县
            private String address; // 上课地址
            private String content; // 教师指导
            /**
             * Plain image strings, unlike the ImagesBean objects used for mood posts.
             */
            private List<String> image; // 教师指导的图片

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getTSignTime() {
                return tSignTime;
            }

            public void setTSignTime(String tSignTime) {
                this.tSignTime = tSignTime;
            }

            public void setSSignTime(String sSignTime) {
                this.sSignTime = sSignTime;
            }

            public String getTeacherSign() {
                return teacherSign;
            }

            public void setTeacherSign(String teacherSign) {
                this.teacherSign = teacherSign;
            }

            public String getStudentSign() {
                return studentSign;
            }

            public void setStudentSign(String studentSign) {
                this.studentSign = studentSign;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCounty() {
                return county;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getImage() {
                return image;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }
        }
    }
}
