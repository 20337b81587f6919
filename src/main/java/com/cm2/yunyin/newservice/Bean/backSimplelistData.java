/*
 * Parsed list of posts for the back end and for the user's own posts: carousel pictures plus
 * entries with author, text, address, media, counts and creation time.
 */
package com.cm2.yunyin.newservice.Bean;

import com.cm2.yunyin.widget.spanner.PhotoBean;

import java.util.List;

/**
 * @desc 动态列表（后台、我的发布）
 */
public class backSimplelistData {

    /** 轮播图 */
    public List<PhotoBean> carouselList;
    /**
     * Uses the same JSON name, newslist, as SimplelistData, but with a different item shape.
     */
    private List<BacklistBean> newslist;

    public List<BacklistBean> getNewslist() {
        return newslist;
    }

    /**
     * Fields have getters only, so an entry is read-only once parsed.
     */
    public static class BacklistBean {

        /** 资讯 id */
        private int news_id;
        /** 资讯类型 */
        private int type;
        /** 发布人 id */
        private String user_id;
        /** 发布人 */
        private String user_name;
        /** 发布人头像 */
        private String user_header;
        private String content;
        private String address;
        /** 图片（json 数组） */
        private String img;
        /** 视频 */
        private String video;
        private int praiseCount;
        private int commentCount;
        private int collectionCount;
        private String create_time;

        public int getNews_id() {
            return news_id;
        }

        public int getType() {
            return type;
        }

        /**
         * user_id is a String here, unlike the int user ids on comments in GetInfoData, so compare
         * it as a string.
         */
        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_header() {
            return user_header;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        /**
         * A JSON array string, the same as in the detail response but unlike the comma-separated
         * list in SimplelistData.
         */
        public String getImg() {
            return img;
        }

        public String getVideo() {
            return video;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getCollectionCount() {
            return collectionCount;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
