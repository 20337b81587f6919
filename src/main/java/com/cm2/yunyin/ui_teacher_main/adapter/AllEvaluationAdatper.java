/*
 * Shows a list of evaluations and manages a small report popup in each row. Each row gets a name,
 * a time line, the evaluation text and a circular avatar; the time line joins a relative date with
 * the lesson count and months of study. Whether a row's popup is open is stored in the bean's
 * isShowPopReport flag. The click handlers change these flags across listBeans and then call
 * notifyDataSetChanged, so every row is rebound. onReportClickListener gets onOperate when a popup
 * opens and reportContent when an open popup is tapped.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.EvaluationBean;
import com.cm2.yunyin.ui_teacher_main.utils.FormatCurrentData;
import com.cm2.yunyin.ui_teacher_main.widegt.GlideCircleTransform;

import java.util.List;

/**
 * 评价列表适配器
 */

public class AllEvaluationAdatper extends BaseQuickAdapter<EvaluationBean.ListBean, BaseViewHolder> {
    /**
     * Kept so the click handlers can clear isShowPopReport on every item and set the clicked item
     * by its position.
     */
    private List<EvaluationBean.ListBean> listBeans;
    public OnReportClickListener onReportClickListener;

    public AllEvaluationAdatper(int layoutResId, @Nullable List<EvaluationBean.ListBean> data) {
        super(layoutResId, data);
        listBeans = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationBean.ListBean item) {
        // The position is captured at bind time; the click lambdas later use it to index listBeans
        // and to tell the listener which row was tapped.
        final int position = helper.getPosition();
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        TextView tvEvaluation = (TextView) helper.getView(R.id.tv_evaluation);
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        ImageView ivPopReport = (ImageView) helper.getView(R.id.iv_pop_report);

        //     给控件赋值
        tvName.setText(item.getName());
        // Stays empty when the evaluation has no date, so the time line then starts with the
        // spaces and separator.
        String dateRange =  "";
        if (!TextUtils.isEmpty(item.getEvaluateDate())){
             dateRange = FormatCurrentData.getTimeRange(item.getEvaluateDate());
        }
        //数据矫正android 中getLearnedTime为0时应改为1
        if (item.getLearnedTime()==0){
            // The correction is written back into the bean, so a zero study time is shown as 1
            // month; e.g. learnedCount 5 and learnedTime 0 give 已学习5节课 | 学龄1个月.
            item.setLearnedTime(1);
        }

        tvTime.setText(dateRange+"       | 已学习"+item.getLearnedCount()+"节课"  +" | 学龄"+item.getLearnedTime()+"个月");
        tvEvaluation.setText(item.getContent());
        Glide.with(mContext).load(item.getHeadIco()).error(R.drawable.default_icon).transform(new GlideCircleTransform(mContext)).into(ivIcon);

        ImageView ivReport = (ImageView) helper.getView(R.id.iv_report);
        // INVISIBLE rather than GONE keeps the popup's space in the row layout while it is hidden.
        if (item.isShowPopReport){
            ivPopReport.setVisibility(View.VISIBLE);
        }else {
            ivPopReport.setVisibility(View.INVISIBLE);
        }

        // Keeps at most one popup open. If this row's popup is open, every flag is cleared.
        // Otherwise all flags are cleared, only this row is opened and onOperate is called. The
        // listener must be set before the tap, because it is called without a null check.
        ivReport.setOnClickListener(v->{
            if (item.isShowPopReport){
                for (EvaluationBean.ListBean listBean : listBeans) {
                    listBean.isShowPopReport = false;
                }
                notifyDataSetChanged();
            }else {
                for (EvaluationBean.ListBean listBean : listBeans) {
                    listBean.isShowPopReport = false;
                }
                listBeans.get(position).isShowPopReport = !item.isShowPopReport;
                notifyDataSetChanged();
                onReportClickListener.onOperate();
            }
        });
        ivPopReport.setOnClickListener(v->{
            // Passes the evaluation text and the bound position to the listener first, then closes
            // this row's popup and rebinds all rows.
            onReportClickListener.reportContent(item.getContent(),position);
            listBeans.get(position).isShowPopReport = false;
            notifyDataSetChanged();
        });

    }
    public void setOnReportClickListener( OnReportClickListener onReportClickListener){
        this.onReportClickListener = onReportClickListener;
    }
    public interface OnReportClickListener{
        void reportContent(String reportContent,int position);
        void onOperate();

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }
}
