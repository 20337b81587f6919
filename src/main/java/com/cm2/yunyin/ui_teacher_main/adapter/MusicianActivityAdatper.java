/*
 * Binds each activity of a musician to a row showing its title and creation time, using plain
 * TextView lookups.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.MusicianDetailBean;

import java.util.List;

/**
 * 音乐人活动列表适配器
 */

public class MusicianActivityAdatper extends BaseQuickAdapter<MusicianDetailBean.MusicianBean.ActivityBean, BaseViewHolder> {

    public MusicianActivityAdatper(int layoutResId, @Nullable List<MusicianDetailBean.MusicianBean.ActivityBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicianDetailBean.MusicianBean.ActivityBean item) {
        //     给控件赋值
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        tvTitle.setText(item.getTitle());
        // The creation time is shown as the bean returns it, with no formatting applied here.
        tvTime.setText(item.getCreateTime());
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }
}
