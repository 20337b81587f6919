/*
 * Defines the callbacks that the circle presenter uses to report back to the screen. They cover
 * showing loading and errors, and updating the list after a post is deleted or a like or comment
 * is added or removed.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_PraiseListBean;

import java.util.List;

/**
 * 乐圈：界面与 CirclePresenter 之间的约定
 */
public class CircleContract {

    public interface View {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void update2DeleteCircle(CircleListBean circleItem);

        /**
         * circlePosition is the post index the caller passed to the presenter, handed back
         * unchanged so the view knows which item to update.
         */
        void update2AddFavorite(int circlePosition, CircleList_PraiseListBean addItem);

        void update2DeleteFavort(int circlePosition, CircleList_PraiseListBean deleteItem);

        void update2AddComment(int circlePosition, CircleList_CommentListBean addItem);

        void update2DeleteComment(int circlePosition, String commentId);

        /**
         * The visibility value is an android.view.View constant; the shown presenter passes only
         * VISIBLE.
         */
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        void update2loadData(int loadType, List<CircleListBean> datas);
    }
}
