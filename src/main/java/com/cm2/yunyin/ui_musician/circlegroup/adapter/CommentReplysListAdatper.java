/*
 * Renders each reply as one line of text: the author's name and a full-width colon in a set
 * colour, followed by the emoji-converted reply content. Rows come from the list handed to the
 * constructor, which CommentListAdatper supplies from the parent comment.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentListBean;

import easeui.utils.EaseSmileUtils;

import java.util.List;

public class CommentReplysListAdatper extends BaseQuickAdapter<CommentListBean.Evaluate, BaseViewHolder> {

    public CommentReplysListAdatper(int layoutResId, @Nullable List<CommentListBean.Evaluate> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.Evaluate item) {
        // A reply with no user or empty content binds nothing. A recycled row therefore keeps
        // whatever text it showed before.
        if (item.getUser() != null){
            if(!TextUtils.isEmpty(item.getContent())){
                // A null name is stored back as "" on the item, so the concatenation and the
                // length used for the span both work. The span then covers only the colon.
                if (item.getUser().getName() == null){
                    item.getUser().setName("");
                }

                TextView mCommentReplyByPersonTxtV = helper.getView(R.id.tv_evaluation2);
                String toFormat = item.getUser().getName()+"："+item.getContent();
                ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.Y_5070AA));
                Spannable spanable = EaseSmileUtils.getSmiledText(mContext,toFormat);
                // The span runs from 0 to the name length plus 1, which covers the name and the
                // colon. For example, "Ann" colours indices 0 to 4, that is "Ann：", and leaves the
                // content uncoloured.
                spanable.setSpan(span,0,item.getUser().getName().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mCommentReplyByPersonTxtV.setText(spanable);
            }

        }

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }
}
