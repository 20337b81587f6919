/*
 * Holds a student's mood posts as a list of ListBean entries, each with its text, time, mood code,
 * praise flag, attached images or videos and the users who praised it. Besides the reply data,
 * each entry carries a comment list and a flag that record whether its comments have been loaded,
 * so a later view can reuse them instead of fetching again. Codes such as the mood and praise flag
 * are strings, not numbers.
 */
package com.cm2.yunyin.ui_user.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 学员心情列表
 */
public class LearnMoodResponse extends BaseResponse {

    /**
     * No default is assigned, so this is null until something sets it; check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条心情
     */
    public static class ListBean implements Serializable {

        private String id; // 编号
        private String content; // 内容
        private String sendTime; // 发布时间
        /**
         * Kept as a string, so compare against "0", "1" or "2" as text, not as numbers.
         */
        private String spirit; // 心情 0:很开心 | 1:开心 | 2:难过
        /**
         * String flag; "1" means the current user has praised the post, so compare as text.
         */
        private String hasPraised; // 当前用户是否已点赞 0:否 | 1:是
        private List<ImagesBean> images; // 图片(视频)
        /**
         * Only the head icon of each praiser is kept, so the list is enough to show avatars but
         * not names.
         */
        private List<PraisesBean> praises; // 点赞的人
        /**
         * Uses the Evaluate type defined in CommentListBean, so comments here share that model.
         */
        private List<CommentListBean.Evaluate> commentList; // 评论(加载后保存)
        /**
         * A primitive boolean, so a new entry starts as false (not loaded) until setComment(true)
         * is called alongside setCommentList.
         */
        private boolean comment; // 评论是否已加载

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getSpirit() {
            return spirit;
        }

        public void setSpirit(String spirit) {
            this.spirit = spirit;
        }

        public String getHasPraised() {
            return hasPraised;
        }

        public void setHasPraised(String hasPraised) {
            this.hasPraised = hasPraised;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public List<PraisesBean> getPraises() {
            return praises;
        }

        public void setPraises(List<PraisesBean> praises) {
            this.praises = praises;
        }

        public List<CommentListBean.Evaluate> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean.Evaluate> commentList) {
            this.commentList = commentList;
        }

        public boolean isComment() {
            return comment;
        }

        public void setComment(boolean comment) {
            this.comment = comment;
        }
    }

    /**
     * 一张图片(或视频)
     */
    public static class ImagesBean implements Serializable {

        private String idX; // 编号
        private String img; // 地址
        private String type; // 类型

        public void setIdX(String idX) {
            this.idX = idX;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * 点赞的人
     */
    public static class PraisesBean implements Serializable {

        private String headIco; // 头像

        public String getHeadIco() {
            return headIco;
        }

        public void setHeadIco(String headIco) {
            this.headIco = headIco;
        }
    }
}
