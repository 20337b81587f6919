/*
 * Response wrapping one live event in detail. LiveInfo extends TLive with a performer list, two
 * per-viewer flags, a push URL and a user name, and LiveActor extends TActor with an attention
 * value.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class MomentLiveInfoBean extends BaseResponse {

    private LiveInfo live;

    public LiveInfo getLive() {
        return live;
    }

    public void setLive(LiveInfo live) {
        this.live = live;
    }

    public static class LiveInfo extends TLive {

        private List<LiveActor> actor;
        /**
         * Both flags start as false on construction, so a response that omits them reads as false
         * rather than null. isLike() and isPraise() still return a boxed Boolean and can hold null
         * if a setter is passed null.
         */
        private Boolean isLike = false;
        private Boolean isPraise = false;
        private String urlPush;
        private String userName;

        public List<LiveActor> getActor() {
            return actor;
        }

        public void setActor(List<LiveActor> actor) {
            this.actor = actor;
        }

        public Boolean isLike() {
            return isLike;
        }

        public void setLike(Boolean like) {
            isLike = like;
        }

        public Boolean isPraise() {
            return isPraise;
        }

        public void setPraise(Boolean praise) {
            isPraise = praise;
        }

        public String getUrlPush() {
            return urlPush;
        }

        public void setUrlPush(String urlPush) {
            this.urlPush = urlPush;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public static class LiveActor extends TActor{
        /**
         * Starts at 0 when the key is absent. The getter is named isAttention but returns an
         * Integer.
         */
        private Integer attention = 0;

        public Integer isAttention() {
            return attention;
        }

        public void setAttention(Integer attention) {
            this.attention = attention;
        }
    }
}
