/*
 * Request body for posting a comment on an item, serialised to JSON. A nonzero parent_id turns the
 * comment into a reply.
 */
package com.cm2.yunyin.newactivity;

/**
 * @desc 评论（转为 json 作为接口的 info）
 */
public class CommentInfo {

    private int news_id;
    private String news_type;
    /** 回复的评论 id，0 为直接评论 */
    private int parent_id;
    private String content;

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
