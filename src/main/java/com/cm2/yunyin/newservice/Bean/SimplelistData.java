/*
 * Parsed front-page news list: carousel pictures and news items. One item shape serves every type.
 * The company and job fields are there for recruitment items, and other types need not carry them.
 */
package com.cm2.yunyin.newservice.Bean;

import com.cm2.yunyin.widget.spanner.PhotoBean;

import java.util.List;

/**
 * @desc 资讯列表（前台）
 */
public class SimplelistData {

    /** 轮播图 */
    public List<PhotoBean> carouselList;
    /**
     * Private with a getter, unlike carouselList, which is read as a public field.
     */
    private List<NewslistBean> newslist;

    public List<NewslistBean> getNewslist() {
        return newslist;
    }

    /**
     * Fields have getters only, so an item is read-only once parsed.
     */
    public static class NewslistBean {

        /** 资讯 id */
        private int news_id;
        /** 资讯类型 */
        private int type;
        private String title;
        /** 图片，多张以逗号分隔 */
        private String img;
        /** 浏览量 */
        private int scan_num;
        /** 评论数 */
        private int commentCount;
        private String create_time;
        /** 公司 logo（招聘） */
        private String com_logo;
        /** 公司名称（招聘） */
        private String com_name;
        /** 招聘职位 */
        private String recruit_name;
        private String salary;
        private String work_city;

        public int getNews_id() {
            return news_id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Comma-separated, so split on commas to get each picture; the detail response sends a
         * JSON array instead.
         */
        public String getImg() {
            return img;
        }

        public int getScan_num() {
            return scan_num;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCom_logo() {
            return com_logo;
        }

        public String getCom_name() {
            return com_name;
        }

        public String getRecruit_name() {
            return recruit_name;
        }

        public String getSalary() {
            return salary;
        }

        public String getWork_city() {
            return work_city;
        }
    }
}
