/*
 * Holds the student's teachers, one ListBean per teacher with profile fields, rating, distance,
 * teaching start time, lessons already taken, whether the student has rated them and their rating
 * tags. Each TagsBean pairs a tag text with how many times it was given. Most numeric values
 * arrive as strings and must be parsed before use in arithmetic.
 */
package com.cm2.yunyin.ui_user.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 我的老师
 */
public class MyTeacherResponse extends BaseResponse {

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
     * 一位老师
     */
    public static class ListBean implements Serializable {

        private String id; // 老师编号
        private String name; // 名字
        private String headIco; // 头像
        private String graduateSchool; // 毕业院校
        /**
         * The rating is kept as a string; parse it before comparing or averaging.
         */
        private String star; // 评分
        /**
         * Metres as a string; for example "1500" must be parsed and divided by 1000 to show 1.5
         * km.
         */
        private String distance; // 距离(米)
        private String startTime; // 开始教学的时间
        private String county; // 区县
        /**
         * A string count, unlike the int counts in the progress reply, so it needs parsing before
         * arithmetic.
         */
        private String learnCount; // 已上过的课时
        /**
         * A primitive boolean, so it is false when unset; its getter is getComment rather than
         * isComment.
         */
        private boolean comment; // 是否已评价
        /**
         * No default is assigned, so this is null for a teacher whose tags were never set.
         */
        private List<TagsBean> tags; // 标签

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

        public String getGraduateSchool() {
            return graduateSchool;
        }

        public void setGraduateSchool(String graduateSchool) {
            this.graduateSchool = graduateSchool;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getLearnCount() {
            return learnCount;
        }

        public void setLearnCount(String learnCount) {
            this.learnCount = learnCount;
        }

        public boolean getComment() {
            return comment;
        }

        public void setComment(boolean comment) {
            this.comment = comment;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * 老师的标签
         */
        public static class TagsBean implements Serializable {

            private String tag; // 标签
            /**
             * A count of 3 means the tag was given in three ratings; this is an int and needs no
             * parsing.
             */
            private int count; // 被评次数

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
