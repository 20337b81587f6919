/*
 * Carries what addComment needs to post a comment: which post, and for a reply which comment and
 * which user it answers. CirclePresenter uses it both in the request and in the local comment item
 * it builds.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

/**
 * 发表评论时的参数：评论哪条动态、回复哪条评论
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, // 评论动态
        REPLY // 回复评论
    }

    public int circlePosition; // 动态在列表中的位置
    public int commentPosition; // 被回复的评论的位置
    /**
     * Only REPLY makes addComment send circle_comment_id and fill the reply fields; any other
     * value, including null, posts a top-level comment.
     */
    public Type commentType;
    public String circle_id; // 动态id
    public String circle_comment_id; // 被回复的评论id
    public String replyUser; // 被回复人的名字
    public String replyUser_Teacher; // 被回复人的老师名字
    public String replyUserId; // 被回复人的id

    @Override
    public String toString() {
        // circle_comment_id and replyUser_Teacher are not part of this text.
        return "circlePosition = " + circlePosition + "; commentPosition = " + commentPosition
                + "; commentType ＝ " + commentType + "; circle_id = " + circle_id
                + "; replyUser = " + replyUser + "; replyUserId = " + replyUserId;
    }
}
