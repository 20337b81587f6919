/*
 * Lists YunYin experience entries, each showing a type label and a title, and opens a detail
 * screen for the entry when its row is tapped. getItemCount caps the number of rows at mShowCount
 * (three by default) unless showAll has switched to showing every entry. The list used for
 * counting is kept in listBeans, which the constructor and showAll set, while rows are bound from
 * the base adapter's data.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;
import com.cm2.yunyin.ui_teacher_main.bean.YunYinExperienceBean;

import java.util.List;

public class TeacherYunYinExperienceAdatper extends BaseQuickAdapter<YunYinExperienceBean.ListBean, BaseViewHolder> {
    private Context context;
    private List<YunYinExperienceBean.ListBean> listBeans;

    private boolean isShowAll = false;
    /**
     * Row cap applied when isShowAll is false; setmShowCount changes it, and the new value takes
     * effect the next time the list is redrawn.
     */
    private int mShowCount = 3;


    private boolean isRefresh;
    private boolean isTeacherAccount;

    public TeacherYunYinExperienceAdatper(int layoutResId, @Nullable List<YunYinExperienceBean.ListBean> data, boolean isTeacherAccount, Context context) {
        super(layoutResId, data);
        this.isTeacherAccount = isTeacherAccount;
        this.listBeans = data;
        isRefresh = false;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With 5 entries and mShowCount 3, this returns 3 unless isShowAll is set; with 2 entries,
        // it returns 2 either way.
        if (isShowAll) {
            return listBeans.size();
        } else {
            return listBeans.size() <= mShowCount ? listBeans.size() : mShowCount;
        }
    }


    /**
     * Swaps the counted list reference and the mode, then redraws; the list is stored as given.
     */
    public void showAll(boolean isShow, @Nullable List<YunYinExperienceBean.ListBean> listBeans) {
        this.listBeans = listBeans;
        this.isShowAll = isShow;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, YunYinExperienceBean.ListBean item) {
        helper.getPosition();

        //headLine头条 playback 回放 user用户
        if ("0".equals(item.getType())){
            helper.setText(R.id.tv_type, "人物");
        } else
        if ("1".equals(item.getType())){
            helper.setText(R.id.tv_type, "回放");
        } else if ("2".equals(item.getType())){
            helper.setText(R.id.tv_type, "头条");
        }

        helper.setText(R.id.tv_contents, item.getTitle());
        LogUtil.log("isTeacherAccount==" + isTeacherAccount);
        helper.convertView.setOnClickListener(v -> {
            // Entries without a type do nothing when tapped, and unknown codes fall to the empty
            // default case.
            if (item.getType()==null){
                return;
            }
            // Types "0" and "2" pass quoteId under the extra "id". Type "1" builds its intent
            // through LiveInfoActivity.createIntent with false as the third argument.
            switch (item.getType()){
                case "0":
                    Intent intent = new Intent(context, MusicianDetailActivity.class);
                    intent.putExtra("id", item.getQuoteId());
                    context.startActivity(intent);
                    break;
                case "1":
                    context.startActivity(LiveInfoActivity.createIntent(context, item.getQuoteId(), false));
                    break;
                case "2":
                    Intent intent1 = new Intent(context, ArticleDetailActivity.class);
                    intent1.putExtra("id", item.getQuoteId());
                    context.startActivity(intent1);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }

    public int getmShowCount() {
        return mShowCount;
    }

    public void setmShowCount(int mShowCount) {
        this.mShowCount = mShowCount;
    }
}
