/*
 * Response model for a comment list. Each Evaluate is one comment, with its author as a User and
 * its replies as a nested list of Evaluate, so the comments form a tree of any depth. Everything
 * is Serializable, so a comment can be passed whole as a serialized extra.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListBean extends BaseResponse {

    /**
     * Only a getter exists; nothing in this class assigns the list, so callers should allow for
     * null.
     */
    private List<Evaluate> list;

    public List<Evaluate> getList() {
        return list;
    }

    /**
     * 一条评论(及其回复)
     */
    public static class Evaluate implements Serializable {

        private String id; // 评论编号
        private String content; // 评论内容
        private Date evaluateDate; // 评论时间
        private int praise; // 点赞数
        /**
         * Read and written through getIsPraise and setIsPraise, not the usual isPraise or
         * isIsPraise names.
         */
        private boolean isPraise; // 当前用户是否已点赞
        private EEvaluate type; // 评论类型
        private User user; // 评论人
        /**
         * Same type as the parent, so walking all replies needs recursion or a stack.
         */
        private List<Evaluate> replys; // 回复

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

        public Date getEvaluateDate() {
            return evaluateDate;
        }

        public void setEvaluateDate(Date evaluateDate) {
            this.evaluateDate = evaluateDate;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public boolean getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }

        public EEvaluate getType() {
            return type;
        }

        public void setType(EEvaluate type) {
            this.type = type;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * May be null when a comment has no replies; nothing here sets an empty default.
         */
        public List<Evaluate> getReplys() {
            return replys;
        }

        public void setReplys(List<Evaluate> replys) {
            this.replys = replys;
        }
    }

    /**
     * 评论人
     */
    public static class User implements Serializable {

        private String id; // 编号
        private String name; // 名字
        private String headIco; // 头像

        /**
         * id has a setter but no getter in this class.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadIco() {
            return headIco;
        }

        public void setHeadIco(String headIco) {
            this.headIco = headIco;
        }
    }
}
