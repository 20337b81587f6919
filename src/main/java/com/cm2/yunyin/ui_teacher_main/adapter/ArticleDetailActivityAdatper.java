/*
 * Binds article-detail activity items: a cover image loaded through Glide, the intro, the title
 * and the comment, praise and hit counts.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.ArticleDetailBean;

import java.util.List;

/**
 * 文章详情页活动列表适配器
 */

public class ArticleDetailActivityAdatper extends BaseQuickAdapter<ArticleDetailBean.ActiveBean.ListBean, BaseViewHolder> {

    public OnChoiceClickListener onChoiceClickListener;

    /**
     * The data list goes straight to the base adapter, which calls convert once per shown element.
     */
    public ArticleDetailActivityAdatper(int layoutResId, @Nullable List<ArticleDetailBean.ActiveBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleDetailBean.ActiveBean.ListBean item) {

        //     给控件赋值
        ImageView ivActicle = (ImageView) helper.getView(R.id.iv_musician_bg);
        // asBitmap asks Glide for a static Bitmap rather than a drawable that could animate.
        Glide.with(mContext).load(item.getImg()).asBitmap().into(ivActicle);
        helper.setText(R.id.tv_introduce,item.getIntro());
        helper.setText(R.id.tv_title,item.getTitle());
        // Joining each count to a string literal makes it a String, so the text overload of
        // setText is used rather than the overload that would read a number as a string resource
        // id.
        helper.setText(R.id.tv_evaluation,""+item.getComments());
        helper.setText(R.id.tv_star,""+item.getPraise());
        helper.setText(R.id.tv_reader_count,""+item.getHits());
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Returns the base holder unchanged.
        return super.createBaseViewHolder(view);
    }
    public void setOnChoiceClickListener( OnChoiceClickListener onChoiceClickListener){
        this.onChoiceClickListener = onChoiceClickListener;
    }
    public interface OnChoiceClickListener{
        void choiceContent(String courseId, int position);
    }
}
