/*
 * Response carrying a single CommentListBean.Evaluate entry through a private field with a plain
 * getter and setter.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class CommentBean extends BaseResponse {

    private CommentListBean.Evaluate comment;

    public CommentListBean.Evaluate getComment() {
        return comment;
    }

    public void setComment(CommentListBean.Evaluate comment) {
        this.comment = comment;
    }

}
