/*
 * Response model for the live-apply explanation: one ConcertImgBean holding the explanation text
 * and an image.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;

/**
 * 直播申请说明
 */
public class LiveApplyBean extends BaseResponse {

    private ConcertImgBean concertImg;

    public ConcertImgBean getConcertImg() {
        return concertImg;
    }

    public void setConcertImg(ConcertImgBean concertImg) {
        this.concertImg = concertImg;
    }

    /**
     * 说明内容和图片
     */
    public static class ConcertImgBean implements Serializable {

        /**
         * Holds markup rather than plain text, so it needs an HTML-aware view to display.
         */
        private String content; // 说明(html)
        private String img; // 图片

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
