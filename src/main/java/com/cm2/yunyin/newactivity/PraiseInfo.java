/*
 * Request body for praising an item or one of its comments, serialised to JSON.
 */
package com.cm2.yunyin.newactivity;

/**
 * @desc 推荐（转为 json 作为接口的 info）
 */
public class PraiseInfo {

    private int news_id;
    private String news_type;
    /** 推荐的评论 id，0 为推荐资讯本身 */
    private int comment_id;

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }
}
