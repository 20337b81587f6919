/*
 * Serializable bean for one live broadcast: its name, poster, description, status, notes, sign-up
 * count and three time stamps. Every field is a plain string with a getter and setter and no
 * checks. The fields are declared after the first setters, which Java allows. Nothing here parses
 * or validates the times or counts.
 */
package com.cm2.yunyin.ui_mine.entity;

import java.io.Serializable;

/**
 * 直播
 */
public class Live implements Serializable {

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    private String id; // 编号
    private String liveName; // 直播名称
    private String posterImg; // 宣传海报
    private String content; // 直播描述
    /**
     * Compared as text; codes other than "0" and "1" are not described here.
     */
    private String liveStatus; // 状态 0：预约中 | 1:开播
    private String comments; // 活动说明
    /**
     * A string, so it must be parsed before any arithmetic, and it may be null.
     */
    private String payCount; // 已报名人数
    /**
     * The three time stamps are raw strings in whatever format the response sends.
     */
    private String createTime;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public String getContent() {
        return content;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getComments() {
        return comments;
    }

    public String getPayCount() {
        return payCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }
}
