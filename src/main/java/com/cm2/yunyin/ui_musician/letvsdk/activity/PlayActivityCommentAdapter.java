/*
 * Binds each CommentBean to a comment row: user name, time, smiley-rendered content and avatar,
 * with null fields shown as empty. When the stored login type is 1, tapping the avatar opens
 * PersonHomePageActivity for that commenter. A reply line naming user_name_after is shown only for
 * comments that have a parent comment.
 */
package com.cm2.yunyin.ui_musician.letvsdk.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.concert.bean.CommentBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.easemob.chatuis.utils.SmileUtils;

import java.util.List;

public class PlayActivityCommentAdapter extends BaseQuickAdapter<CommentBean,BaseViewHolder> {

    public PlayActivityCommentAdapter(int layoutResId, List<CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        final NetWorkImageView image = (NetWorkImageView) helper.getView(R.id.image);
        final TextView comment_content = (TextView) helper.getView(R.id.comment_content);
        final TextView comment_name_after = (TextView) helper.getView(R.id.comment_name_after);
        final LinearLayout comment_ll_after = (LinearLayout) helper.getView(R.id.comment_ll_after);
        final CommentBean bean = item;
        // The content goes through SmileUtils so emoji codes typed in the comment dialog show as
        // images.
        Spannable span = SmileUtils.getSmiledText(mContext, bean.comment_content == null ? "" : bean.comment_content);
        helper.setText(R.id.comment_title,bean.user_name == null ? "" : bean.user_name)
                .setText(R.id.comment_time,bean.comment_time == null ? "" : bean.comment_time );
        comment_content.setText(span, TextView.BufferType.SPANNABLE);
        // A non-null avatar path is prefixed with Constants.Image_Doload_Path to form the URL; a
        // null path passes an empty string.
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar == null ? "" : Constants.Image_Doload_Path + bean.user_avatar,image);
        // For any login type other than 1 no click listener is set on the avatar.
        if (SharedPrefHelper.getInstance().getLoginType() == 1){
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.user_id != null){
                        Bundle bundle = new Bundle();
                        // The commenter's user_id is sent under the key "concertId", and nothing
                        // opens when user_id is null.
                        bundle.putString("concertId",bean.user_id);
                        UIManager.turnToAct(mContext,PersonHomePageActivity.class,bundle);
                    }
                }
            });
        }
        // An empty parent_comment or the value "0" marks a top-level comment and hides the reply
        // block.
        if (!TextUtils.isEmpty(bean.parent_comment) && !bean.parent_comment.equals("0")) {
            comment_ll_after.setVisibility(View.VISIBLE);
            comment_name_after.setText(bean.user_name_after == null ? "" : bean.user_name_after);
        }else {
            comment_ll_after.setVisibility(View.GONE);
        }

    }
    OnitemClick onitemClick;
    public interface OnitemClick {
        void onItem(int pos);
    }

    public void setOnitemClick(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }
}
