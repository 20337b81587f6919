/*
 * Serializable data holder for an article-type activity: its title, cover image, read count and
 * comment count, all kept as strings.
 */
package com.cm2.yunyin.ui_mine.entity;

import java.io.Serializable;

/**
 * 活动(文章)
 */
public class Activity implements Serializable {

    private String title; // 标题
    private String img; // 封面图
    /**
     * The counts are text, not numbers, so any arithmetic needs parsing first and can fail on
     * non-numeric values.
     */
    private String hits; // 阅读数
    private String comments; // 评论数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
