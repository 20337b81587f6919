package com.cm2.yunyin.ui_user.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;

/**
 * 学员主页
 */
public class StudentHomePageResponse extends BaseResponse {

    private StudentIndexBean studentIndex;

    public StudentIndexBean getStudentIndex() {
        return studentIndex;
    }

    public void setStudentIndex(StudentIndexBean studentIndex) {
        this.studentIndex = studentIndex;
    }

    /**
     * 学员信息
     */
    public static class StudentIndexBean implements Serializable {

        private String id; // 编号
        private String name; // 名字
        private String headIco; // 头像
        private String sex; // 性别 1:男 | 2:女
        private int learnedAmount; // 完成的课时
        private int learnedTime; // 连续学习的月数
        private int musicalAmount; // 学习的科目数

        private int learnedDay; // 在云音学习的天数

        public int getlearnedDay() {
            return learnedDay;
        }

        public void setLearnedDay(int learnedDay) {
            this.learnedDay = learnedDay;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadIco() {
            return headIco;
        }

        public void setHeadIco(String headIco) {
            this.headIco = headIco;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getLearnedAmount() {
            return learnedAmount;
        }

        public void setLearnedAmount(int learnedAmount) {
            this.learnedAmount = learnedAmount;
        }

        public int getLearnedTime() {
            return learnedTime;
        }

        public void setLearnedTime(int learnedTime) {
            this.learnedTime = learnedTime;
        }

        public int getMusicalAmount() {
            return musicalAmount;
        }

        public void setMusicalAmount(int musicalAmount) {
            this.musicalAmount = musicalAmount;
        }
    }
}
