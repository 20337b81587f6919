/*
 * Shows the top-level comments under an article. Each row has the author's name and avatar, a
 * praise count and star, the text, a relative time and, when there are replies, a nested list
 * driven by ArticleDetailEvaluationTwoAdatper. Taps on the star, the reply action and the report
 * button go to onItemClickListener with the comment id or bean. Each row's report button starts
 * hidden. iv_icon2 toggles it for that row. createBaseViewHolder records every row's report view
 * in mReports, so onTouchEvent can hide all of them at once.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.ArticleDetailEvaluationBean;
import com.cm2.yunyin.ui_teacher_main.utils.FormatCurrentData;
import com.cm2.yunyin.ui_teacher_main.widegt.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */

public class ArticleDetailEvaluationAdatper extends BaseQuickAdapter<ArticleDetailEvaluationBean.ListBean, BaseViewHolder> {

    public OnItemClickListener onItemClickListener;
    private List<ArticleDetailEvaluationBean.ListBean> listBeans;
    /**
     * Holds the report view of every holder this adapter has created. createBaseViewHolder fills
     * it, and onTouchEvent hides its views together.
     */
    private List<View> mReports = new ArrayList<>();

    public ArticleDetailEvaluationAdatper(int layoutResId, @Nullable List<ArticleDetailEvaluationBean.ListBean> data) {
        super(layoutResId, data);
        listBeans = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleDetailEvaluationBean.ListBean item) {
        // The position is captured at bind time and passed to the listener on each click in this
        // row.
        final int position = helper.getPosition();
        //     给控件赋值
        if (item.getUser() != null) {
            helper.setText(R.id.tv_name, item.getUser().getName());
            ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
            Glide.with(mContext).load(item.getUser().getHeadIco()).error(R.drawable.default_icon).transform(new GlideCircleTransform(mContext)).into(ivIcon);
        }

        helper.setText(R.id.tv_star_count, "" + item.getPraise());
        helper.setText(R.id.tv_evaluation, item.getContent());
        String dateRange =  "";
        if (!TextUtils.isEmpty(item.getEvaluateDate())){
            dateRange = FormatCurrentData.getTimeRange(item.getEvaluateDate());
        }
        helper.setText(R.id.tv_comment_time, dateRange);
        ImageView ivStar = (ImageView) helper.getView(R.id.iv_star);
        // The star image follows isIsPraise: comment_liked when praised, btn_good when not.
        if (item.isIsPraise()) {
            ivStar.setImageResource(R.drawable.comment_liked);
        } else {
            ivStar.setImageResource(R.drawable.btn_good);
        }
        // The nested list is shown only for a non-null, non-empty reply list. Each bind builds a
        // new layout manager and a new ArticleDetailEvaluationTwoAdatper over item.getReplys(), so
        // a recycled row shows this item's replies.
        if (item.getReplys() != null&& item.getReplys().size()>0) {
            RecyclerView rvEvaluation2 = (RecyclerView) helper.getView(R.id.rv_evaluation2);
            rvEvaluation2.setVisibility(View.VISIBLE);
            rvEvaluation2.setHasFixedSize(true);
            rvEvaluation2.setLayoutManager(new LinearLayoutManager(mContext));
            ArticleDetailEvaluationTwoAdatper twoAdatper = new ArticleDetailEvaluationTwoAdatper(R.layout.item_article_detail_evaluation_two, item.getReplys());
            rvEvaluation2.setAdapter(twoAdatper);
        } else {
            // A missing or empty reply list hides the nested list with GONE, so it takes no space.
            View rvEvaluation2 = helper.getView(R.id.rv_evaluation2);
            rvEvaluation2.setVisibility(View.GONE);
        }

        // isIsPraise is read at click time to choose between cancel and praise. The star image
        // changes only after the host rebinds the row with new data.
        ivStar.setOnClickListener(v -> {
            if (item.isIsPraise()) {
                onItemClickListener.onCanclePraiseClick(item.getId(), position);
            } else {
                onItemClickListener.onPraiseClick(item.getId(), position);
            }
        });
        View repeat = helper.getView(R.id.tv_repeat);
        // Asks the host to reply to this comment, passing its id and the bound position.
        repeat.setOnClickListener(v -> {
            onItemClickListener.onRepeat(item.getId(),position);
        });
        View ivReport = helper.getView(R.id.iv_item_mood_report);
        // Hands the whole bean to the host, not just its id, when the report button is tapped.
        ivReport.setOnClickListener(v -> {
            onItemClickListener.goToReport(item);
        });
        View ivIcon2 = helper.getView(R.id.iv_icon2);
        // Flips this row's report button between VISIBLE and GONE: the first tap shows it and a
        // second tap hides it again.
        ivIcon2.setOnClickListener(v -> {
            View viewById = helper.getView(R.id.iv_item_mood_report);
            viewById.setVisibility(viewById.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * Ignores the event itself and hides the report button in every recorded holder, closing any
     * that iv_icon2 opened.
     */
    public void onTouchEvent(MotionEvent event) {
        for (View mReport : mReports) {
            mReport.setVisibility(View.GONE);
        }
    }
    public void setOnItemClickListener( OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onPraiseClick(String courseId, int position);
        void onCanclePraiseClick(String courseId, int position);
        void onRepeat(String courseId, int position);
        void goToReport(ArticleDetailEvaluationBean.ListBean item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // A holder is created once and then reused across binds, so its report view is added once
        // per holder, not once per item.
        BaseViewHolder holder = super.createBaseViewHolder(view);
        mReports.add(holder.getView(R.id.iv_item_mood_report));
        return holder;
    }
}
