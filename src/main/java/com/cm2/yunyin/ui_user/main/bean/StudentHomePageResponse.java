/*
 * Wraps the student profile summary for their home page: identity fields plus counts of finished
 * lessons, months of continuous study, subjects learned and days spent learning. Only getters are
 * defined, so nothing in these classes writes the fields once they are filled.
 */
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

    /**
     * 学员信息
     */
    public static class StudentIndexBean implements Serializable {

        private String id; // 编号
        private String name; // 名字
        private String headIco; // 头像
        /**
         * A string code, so compare with "1" or "2" as text; any other value is neither.
         */
        private String sex; // 性别 1:男 | 2:女
        private int learnedAmount; // 完成的课时
        private int learnedTime; // 连续学习的月数
        private int musicalAmount; // 学习的科目数

        private int learnedDay; // 在云音学习的天数

        /**
         * This getter keeps a lowercase l, unlike the other getters, so a search for getLearnedDay
         * will not find it.
         */
        public int getlearnedDay() {
            return learnedDay;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadIco() {
            return headIco;
        }

        public String getSex() {
            return sex;
        }

        public int getLearnedAmount() {
            return learnedAmount;
        }

        public int getLearnedTime() {
            return learnedTime;
        }

        public int getMusicalAmount() {
            return musicalAmount;
        }
    }
}
