/*
 * Parsed response for the user's collection list: a total count plus the items. Each item gives
 * its id, type, title, pictures, view and comment counts and creation time.
 */
package com.cm2.yunyin.newservice.Bean;

import java.util.List;

/**
 * @desc 我的收藏
 */
public class CollectionData {

    public int collectionCount;
    /**
     * Stays null unless parsing fills it, so callers should check it before iterating.
     */
    public List<CollectionInfo> collectionList;

    /**
     * Fields have getters only, so an item is read-only once parsed.
     */
    public static class CollectionInfo {

        /** 资讯 id */
        private int news_id;
        /** 1：资讯 2：动态 3：招聘 */
        private int news_type;
        private String title;
        /** 图片，多张以逗号分隔 */
        private String img;
        /** 浏览量 */
        private int scan_num;
        /** 评论数 */
        private int commentCount;
        private String create_time;

        public int getNews_id() {
            return news_id;
        }

        public int getNews_type() {
            return news_type;
        }

        public String getTitle() {
            return title;
        }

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
    }
}
