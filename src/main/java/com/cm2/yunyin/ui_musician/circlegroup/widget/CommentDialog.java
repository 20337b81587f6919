/*
 * Shows a small dialog for one comment with a copy action, plus a delete action shown only when
 * the current user wrote the comment. Delete goes through CirclePresenter.deleteComment. The
 * constructor builds the whole dialog, so the comment item must be non-null and the layout must
 * hold both action views. Both actions close the dialog.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_CommentListBean;

/**
 * 圈子评论的操作框：复制评论；自己的评论还可以删除
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CirclePresenter mPresenter;
    private CircleList_CommentListBean mCommentItem;
    private int mCirclePosition;

    public CommentDialog(Context context, CirclePresenter presenter, CircleList_CommentListBean commentItem, int circlePosition) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.mPresenter = presenter;
        this.mCommentItem = commentItem;
        this.mCirclePosition = circlePosition;
        setContentView(R.layout.dialog_circle_comment_action);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_comment_copy).setOnClickListener(this);
        View deleteView = findViewById(R.id.tv_comment_delete);
        deleteView.setOnClickListener(this);
        UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
        // Delete is shown only when a user is stored, its id is non-null and it equals the
        // comment's user_id; with no user, or a comment with no user_id, it stays hidden.
        boolean isMine = userInfo != null && userInfo.id != null && userInfo.id.equals(commentItem.user_id);
        deleteView.setVisibility(isMine ? View.VISIBLE : View.GONE);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is three quarters of the screen width, multiplied before dividing: 1080
            // px gives 810 px.
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_copy:
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // A null comment is copied as empty text; the toast appears only when the
                    // clipboard service exists, but the dialog closes either way.
                    clipboard.setPrimaryClip(ClipData.newPlainText("comment",
                            mCommentItem.comment_content == null ? "" : mCommentItem.comment_content));
                    ToastUtils.showToast("已复制");
                }
                dismiss();
                break;
            case R.id.tv_comment_delete:
                if (mPresenter != null) {
                    // This only sends the request; the list loses the comment once the server
                    // succeeds and the presenter calls update2DeleteComment.
                    mPresenter.deleteComment(mCirclePosition, mCommentItem.id);
                }
                dismiss();
                break;
        }
    }
}
