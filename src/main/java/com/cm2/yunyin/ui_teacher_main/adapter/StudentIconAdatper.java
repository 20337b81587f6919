/*
 * Shows student avatars as circular images, with a default icon on load error, and a name under
 * each avatar when one is present.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.StudentIconBean;
import com.cm2.yunyin.ui_teacher_main.widegt.GlideCircleTransform;

import java.util.List;

/**
 * 学生头像列表适配器
 */

public class StudentIconAdatper extends BaseQuickAdapter<StudentIconBean.ListBean, BaseViewHolder> {
    public StudentIconAdatper(int layoutResId, @Nullable List<StudentIconBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentIconBean.ListBean item) {
        //     给控件赋值
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        // A null item returns before anything is bound, so the row keeps whatever its views last
        // showed.
        if (item == null){
            return;
        }
        Glide.with(mContext).load(item.getHeadIco()).error(R.drawable.default_icon).transform(new GlideCircleTransform(mContext)).into(ivIcon);
        // The name is set only when it is non-empty; otherwise the layout's or a recycled row's
        // text stays.
        if (!TextUtils.isEmpty(item.getName())){
            helper.setText(R.id.tv_name,item.getName());
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }
}
