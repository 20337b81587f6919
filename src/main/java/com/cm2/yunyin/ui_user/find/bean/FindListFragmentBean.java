/*
 * Response model for a teacher list: a BaseResponse carrying list, where each ListBean is one
 * serializable teacher with location, a price range, one recommended CourseBean and rating
 * TagsBean entries. Numeric values such as star, distance and prices are kept as strings.
 */
package com.cm2.yunyin.ui_user.find.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 找老师：老师列表
 */
public class FindListFragmentBean extends BaseResponse {

    public List<ListBean> list;

    /**
     * 一位老师
     */
    public static class ListBean implements Serializable {

        public String id; // 老师编号
        public String name; // 名字
        public String headIco; // 头像
        public String img; // 照片
        public String graduateSchool; // 毕业院校
        public String star; // 评分
        public String startTime; // 开始教学的时间
        public String distance; // 距离(米)
        public String address; // 上课地址
        public String city; // 城市
        public String county; // 区县
        public String workCity; // 工作城市
        public String workCounty; // 工作区县
        public String minCourseUnitPrice; // 课程最低单价
        public String maxCourseUnitPrice; // 课程最高单价
        public List<String> courseType; // 课程类型
        public CourseBean course; // 推荐的课程
        public List<TagsBean> tags; // 标签
        /**
         * Unlike the other fields, viewCount is private, so code outside the class reads and
         * writes it only through its accessors.
         */
        private int viewCount; // 浏览次数

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadIco() {
            return headIco;
        }

        public String getImg() {
            return img;
        }

        public String getStartTime() {
            return startTime;
        }

        public CourseBean getCourse() {
            return course;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        /**
         * 推荐的课程
         */
        public static class CourseBean implements Serializable {

            public String id; // 课程编号
            public String name; // 课程名称
            public String courseType; // 0:试听课 | 1:付费课程
            public String trial; // 是否支持试听 1:支持
            public String unitPrice; // 单价
            public String unitTime; // 每节时长(分钟)
            public String courseCount; // 节数
        }

        /**
         * 老师的标签
         */
        public static class TagsBean implements Serializable, Comparable<TagsBean> {

            public String tag; // 标签
            /**
             * Used as the sort key, so sorting a tag list with Collections.sort puts the
             * most-rated tag first.
             */
            public int count; // 被评次数

            /**
             * 按被评次数从多到少排序
             */
            @Override
            public int compareTo(TagsBean another) {
                // Subtracting this count from the other's gives descending order; e.g. with
                // this.count 3 and another.count 8 the result is 5, so this tag sorts after. Equal
                // counts compare as 0, and a stable sort keeps their original order.
                return another.count - count;
            }
        }
    }
}
