/*
 * Response describing a teacher's education certification: an int status plus the details of the
 * latest submission in a nested TeacherEducation. Both are read through getters only. Inside
 * TeacherEducation, only the ID front photo and the diploma or student card photo also have
 * setters, so a caller can swap those two values on the returned object in place.
 */
package com.cm2.yunyin.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_wise_answer.bean.ESex;

/**
 * 老师学历认证状态及最近一次提交的认证信息
 */
public class TeacherEducationResponse extends BaseResponse {

    /** 认证状态，0：未提交过认证 */
    private int status;
    /** 最近一次提交审核的认证信息 */
    private TeacherEducation lastAuditEducation;

    public int getStatus() {
        return status;
    }

    public TeacherEducation getLastAuditEducation() {
        return lastAuditEducation;
    }

    public static class TeacherEducation {
        /** 真实姓名 */
        private String name;
        /** 性别 */
        private ESex sex;
        /** 毕业院校 */
        private String college;
        /** 毕业(从教开始)时间 */
        private String finishTime;
        /** 身份证号 */
        private String idcard;
        /** 身份证正面照 */
        private String frontImg;
        /** 毕业证书或学生证 */
        private String ccieImg;

        public String getName() {
            return name;
        }

        public ESex getSex() {
            return sex;
        }

        public String getCollege() {
            return college;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getFrontImg() {
            return frontImg;
        }

        /**
         * Changes this object only; nothing here sends the new value anywhere.
         */
        public void setFrontImg(String frontImg) {
            this.frontImg = frontImg;
        }

        public String getCcieImg() {
            return ccieImg;
        }

        public void setCcieImg(String ccieImg) {
            this.ccieImg = ccieImg;
        }
    }
}
