/*
 * Response model for one page of replays, a list of ListBean items, each with an id, a name, a
 * poster, a play count, a comment count and a date. It also exposes the inherited msg and errCode.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 精彩回放列表
 */
public class MomentLiveListBean extends BaseResponse {

    private List<ListBean> list;

    public String getMsg() {
        return msg;
    }

    /**
     * Exposes the inherited error code, so callers can check it before reading list.
     */
    public int getErrCode() {
        return errCode;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 回放
     */
    public static class ListBean implements Serializable {

        private String id; // 编号
        private String liveName; // 直播名称
        private String posterImg; // 宣传海报
        /**
         * Play count is a string, while the comment count below is an int.
         */
        private String payCount; // 播放数
        private int comments; // 评论数
        private String payDate; // 直播时间

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public String getPosterImg() {
            return posterImg;
        }

        public void setPosterImg(String posterImg) {
            this.posterImg = posterImg;
        }

        public String getPayCount() {
            return payCount;
        }

        public void setPayCount(String payCount) {
            this.payCount = payCount;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }
    }
}
