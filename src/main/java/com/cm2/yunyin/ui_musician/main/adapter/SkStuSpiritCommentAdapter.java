/*
 * Renders a comment thread in a list. Each row shows the author's name as a blue, underline-free
 * clickable span next to their head icon. The first row is marked with a tip icon, and the last
 * row hides its divider. Rows of type "3" show the plain content and pass taps to the subclass
 * through relpy. Rows of type "0" render the content as a reply prefixed with the replied-to
 * user's name. Subclasses must supply relpy, which receives the tapped comment and its position.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.ui_musician.main.bean.CommentListResponse;
import com.cm2.yunyin.ui_user.main.adapter.base.CommonAdapter;
import com.cm2.yunyin.ui_user.main.adapter.base.ViewHolder;

import java.util.List;

/**
 * 评论列表及回复
 */

public  abstract  class SkStuSpiritCommentAdapter extends CommonAdapter<CommentListResponse.CommentBean> {

    public SkStuSpiritCommentAdapter(Context context, List<CommentListResponse.CommentBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, int position, final CommentListResponse.CommentBean commentBean) {
        ImageView tipIcon = holder.getImageView(R.id.comment_user_tip_icon);
        // The tip icon uses INVISIBLE rather than GONE on other rows, so they keep the same layout
        // space as the first row.
        if (position == 0){
            tipIcon.setVisibility(View.VISIBLE);
        }else {
            tipIcon.setVisibility(View.INVISIBLE);
        }


        View divider = holder.getView(R.id.comment_list_divider);
        if (position == listDatas.size() - 1){
            divider.setVisibility(View.GONE);
        }else {
            divider.setVisibility(View.VISIBLE);
        }

        TextView content = (TextView) holder.getTextView(R.id.comment_user_content);
        TextView userName = (TextView) holder.getTextView(R.id.comment_user_name);

        // The span covers the whole name plus its colon. Setting LinkMovementMethod is what lets a
        // ClickableSpan in a TextView react to taps.
        if (commentBean.user != null) {
            String nameTxt = commentBean.user.name + ":";
            SpannableString nameCode = new SpannableString(nameTxt);
            NoUnderLineClickSpan span = new NoUnderLineClickSpan();
            span.setUserInfo(commentBean.user);
            nameCode.setSpan(span, 0, nameCode.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            userName.setText(nameCode);
            userName.setMovementMethod(LinkMovementMethod.getInstance());

            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(commentBean.user.headIco, holder.getImageView(R.id.comment_user_icon));
        }


        // Clears any listener left on a recycled row first, so only rows of type "3" respond to
        // taps.
        holder.getConvertView().setOnClickListener(null);
        if ("3".equalsIgnoreCase(commentBean.type)){
            holder.setText(R.id.comment_user_content, commentBean.content);
            holder.getConvertView().setOnClickListener(v ->
                    relpy(commentBean, position));
        }else if ("0".equalsIgnoreCase(commentBean.type)) {
            // A reply is rendered only when the author, the replied-to comment and its user are
            // all present.
            if (commentBean.user != null && commentBean.replyTo != null && commentBean.replyTo.user != null) {
                String replyTxt = "回复"+commentBean.replyTo.user.name+":"+commentBean.content;
                SpannableString replyCode = new SpannableString(replyTxt);

                NoUnderLineClickSpan span = new NoUnderLineClickSpan();
                span.setUserInfo(commentBean.replyTo.user);
                // Example: replied-to name "ab" with content "ok" gives 回复ab:ok, of length 7. The
                // span runs from index 2, just after the two-character prefix, to 7 - 2 = 5, so it
                // covers only "ab:".
                replyCode.setSpan(span, 2, replyTxt.length()-commentBean.content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(replyCode);
                content.setMovementMethod(LinkMovementMethod.getInstance());

            }
        }

    }



    /**
     * Called with the comment and its row position when a row of type "3" is tapped.
     */
    protected abstract void  relpy(CommentListResponse.CommentBean commentBean,int position);
    // class应该设计成内部类(非static ).
    private class NoUnderLineClickSpan extends ClickableSpan {
        /**
         * The user this span stands for; it is set right after construction for each span.
         */
        private UserInfo userInfo;

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Keeps the default link styling from super, then sets the colour to #6495ED and removes
         * the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#6495ED"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }



}
