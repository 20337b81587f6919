package com.cm2.yunyin.ui_teacher_main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 老师的课程列表
 */
public class CourseBean extends BaseResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一门课程
     */
    public static class ListBean implements Serializable {

        private String id; // 课程编号
        private String name; // 课程名称
        private String describe; // 课程描述
        private int courseType; // 0:试听课 | 1:付费课程
        private int courseMode; // 0:学生上门 | 1:老师上门 | 2:都可以
        private String unitPrice; // 单价
        private int unitTime; // 每节时长(分钟)
        private int courseCount; // 节数
        private int buyerCount; // 上过此课程的人数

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

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public int getCourseMode() {
            return courseMode;
        }

        public void setCourseMode(int courseMode) {
            this.courseMode = courseMode;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getUnitTime() {
            return unitTime;
        }

        public void setUnitTime(int unitTime) {
            this.unitTime = unitTime;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public int getBuyerCount() {
            return buyerCount;
        }

        public void setBuyerCount(int buyerCount) {
            this.buyerCount = buyerCount;
        }
    }
}
