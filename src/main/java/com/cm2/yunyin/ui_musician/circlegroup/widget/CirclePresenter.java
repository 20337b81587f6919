/*
 * Sends post, like and comment actions to the server through the hosting activity. On success it
 * builds the local item the screen needs and hands it to CircleContract.View. Each request pairs a
 * RequestMaker_M request with a SubBaseParser and an OnCompleteListener bound to the activity, and
 * takes the user id from the application's UserInfo when the call is made. The view field is the
 * shared state: recycle sets it to null and every callback checks it first, so replies that arrive
 * after the screen is gone change nothing. Only deleteCircle shows and hides a loading indicator.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_PraiseListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 乐圈的操作：删除动态、点赞/取消赞、评论/回复、删除评论，结果通过 CircleContract.View 更新界面
 */
public class CirclePresenter {

    /**
     * Set to null by recycle; every use below checks for null first.
     */
    private CircleContract.View view;
    /**
     * Sends the requests and serves as the callbacks' context; recycle does not clear it.
     */
    private BaseActivity activity;

    /**
     * 添加评论的返回：新评论的编号
     */
    public static class AddCommentResponse extends BaseResponse {
        /**
         * addComment copies this into the new local comment, using "" when it is absent, and
         * CommentDialog later deletes the comment by that id.
         */
        public String id;
    }

    public CirclePresenter(CircleContract.View view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    private UserInfo getUser() {
        return SoftApplication.softApplication.getUserInfo();
    }

    /**
     * Gives null when no user is stored; that null is passed to the request maker as it is.
     */
    private String getUserId() {
        UserInfo user = getUser();
        return user == null ? null : user.id;
    }

    /**
     * 删除动态
     */
    public void deleteCircle(final CircleListBean circleItem) {
        // A null post sends nothing and shows no loading indicator.
        if (circleItem == null) {
            return;
        }
        showLoading("正在删除...");
        activity.getNetWorkDate(RequestMaker_M.getInstance().getDeleteCircle(getUserId(), circleItem.id),
                new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(activity) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String originalString) {
                        if (view != null) {
                            view.update2DeleteCircle(circleItem);
                        }
                    }

                    @Override
                    public void onCodeError(SubBaseResponse result) {
                        // The listener's own handling runs first, then the message is shown; a
                        // null result shows a null message.
                        super.onCodeError(result);
                        showError(result == null ? null : result.msg);
                    }

                    @Override
                    public void onCompleted(SubBaseResponse result, String originalString) {
                        // Hides the indicator that was shown just before the request was sent.
                        hideLoading();
                    }
                });
    }

    /**
     * 点赞
     */
    public void addFavort(CircleListBean circleItem, final int circlePosition) {
        sendPraise(circleItem, circlePosition, true);
    }

    /**
     * 取消点赞(服务器上再次点赞即取消)
     */
    public void deleteFavort(CircleListBean circleItem, final int circlePosition) {
        sendPraise(circleItem, circlePosition, false);
    }

    /**
     * Liking and unliking send the same request, so add only selects which view update runs after
     * success, and the caller must pass the state the post is in.
     */
    private void sendPraise(CircleListBean circleItem, final int circlePosition, final boolean add) {
        if (circleItem == null) {
            return;
        }
        // The user is read once here, so the local like item names the user who sent the request.
        final UserInfo user = getUser();
        activity.getNetWorkDate(RequestMaker_M.getInstance().getSendZanCircle(getUserId(), circleItem.id),
                new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(activity) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String originalString) {
                        if (view == null) {
                            return;
                        }
                        CircleList_PraiseListBean item = new CircleList_PraiseListBean();
                        if (user != null) {
                            item.user_id = user.id;
                            item.user_name = user.name;
                            // teacher_name is filled with the same name as user_name, so code that
                            // prefers teacher_name, as CommentListView does for comments, still
                            // shows this user.
                            item.teacher_name = user.name;
                        }
                        if (add) {
                            view.update2AddFavorite(circlePosition, item);
                        } else {
                            view.update2DeleteFavort(circlePosition, item);
                        }
                    }
                });
    }

    /**
     * 发表评论或回复评论
     *
     * @param content 评论内容
     * @param config  评论哪条动态、回复哪条评论
     */
    public void addComment(final String content, final CommentConfig config) {
        if (config == null) {
            return;
        }
        final UserInfo user = getUser();
        // 评论ID（0是评论，其余是回复或被回复）
        String commentId = config.commentType == CommentConfig.Type.REPLY ? config.circle_comment_id : "0";
        activity.getNetWorkDate(RequestMaker_M.getInstance().getSendCircleComment(getUserId(), config.circle_id, commentId, content),
                new SubBaseParser<AddCommentResponse>(AddCommentResponse.class),
                new OnCompleteListener<AddCommentResponse>(activity) {
                    @Override
                    public void onSuccessed(AddCommentResponse result, String originalString) {
                        if (view == null) {
                            return;
                        }
                        CircleList_CommentListBean item = new CircleList_CommentListBean();
                        // The id falls back to "" so later code, such as delete by id, never meets
                        // null.
                        item.id = result.id == null ? "" : result.id;
                        item.cf_id = config.circle_id;
                        item.comment_content = content;
                        // The comment time is the device's current local time in "yyyy-MM-dd
                        // HH:mm:ss", because the reply carries only the new id.
                        item.comment_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                        if (user != null) {
                            item.user_id = user.id;
                            item.user_name = user.name;
                            // CommentListView shows teacher_name before user_name, so both are set
                            // to the user's name.
                            item.teacher_name = user.name;
                            item.user_avatar = user.img;
                        }
                        // Reply fields are filled only for REPLY, so CommentListView renders "A 回复
                        // B: text" for replies and "A: text" for top-level comments.
                        if (config.commentType == CommentConfig.Type.REPLY) {
                            item.parent_comment = config.circle_comment_id;
                            item.user_id_after = config.replyUserId;
                            item.user_name_after = config.replyUser;
                            item.teacher_name_after = config.replyUser_Teacher;
                        }
                        view.update2AddComment(config.circlePosition, item);
                    }
                });
    }

    /**
     * 删除评论
     */
    public void deleteComment(final int circlePosition, final String commentId) {
        // Unlike deleteCircle, this shows no loading indicator and adds no error handler of its
        // own.
        activity.getNetWorkDate(RequestMaker_M.getInstance().getDeleteCircleComment(getUserId(), commentId),
                new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(activity) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String originalString) {
                        if (view != null) {
                            view.update2DeleteComment(circlePosition, commentId);
                        }
                    }
                });
    }

    /**
     * 显示评论输入框
     */
    public void showEditTextBody(CommentConfig commentConfig) {
        if (view != null) {
            // The presenter only ever asks the view to show the input box.
            view.updateEditTextBodyVisible(android.view.View.VISIBLE, commentConfig);
        }
    }

    /**
     * 界面销毁时调用，之后不再更新界面
     */
    public void recycle() {
        // Pending callbacks then skip every view update; the activity reference is kept.
        view = null;
    }

    /**
     * The three helpers below do nothing once recycle has cleared the view.
     */
    private void showLoading(String msg) {
        if (view != null) {
            view.showLoading(msg);
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    private void showError(String msg) {
        if (view != null) {
            view.showError(msg);
        }
    }
}
