/*
 * Binds each reply in a comment's nested list as one line, "name：content", with the name and colon
 * drawn in Y_5070AA. A reply whose user, user name or content is missing is left unbound.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.ArticleDetailEvaluationBean;

import java.util.List;

/**
 * 评论列表
 */

public class ArticleDetailEvaluationTwoAdatper extends BaseQuickAdapter<ArticleDetailEvaluationBean.ListBean.ReplysBean, BaseViewHolder> {

    public ArticleDetailEvaluationTwoAdatper(int layoutResId, @Nullable List<ArticleDetailEvaluationBean.ListBean.ReplysBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleDetailEvaluationBean.ListBean.ReplysBean item) {
        //     给控件赋值
        if (item.getUser()!=null&&
                !TextUtils.isEmpty(item.getUser().getName())&&
                !TextUtils.isEmpty(item.getContent())){
            // The plain text is set first so that the span builder below can copy it back from the
            // view.
            helper.setText(R.id.tv_evaluation2, item.getUser().getName()+"："+item.getContent());
            TextView textView = (TextView) helper.getView(R.id.tv_evaluation2);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.Y_5070AA));
            ForegroundColorSpan balckSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.Y_999999));
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
            // The span ends at the name length plus one so that the full-width colon is included:
            // for the name "abc" the text is "abc：…" and indices 0 to 4 are colored.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
            builder.setSpan(blueSpan,0,item.getUser().getName().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);

        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Returns the base holder unchanged.
        return super.createBaseViewHolder(view);
    }

}
