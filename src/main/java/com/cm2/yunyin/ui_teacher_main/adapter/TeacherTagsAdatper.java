/*
 * Shows a teacher's tags as a list in which each row reads the tag text, a space, then its count;
 * for example, tag "A" with count 3 shows "A 3". The data list given to the constructor is passed
 * straight to BaseQuickAdapter.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;

import java.util.List;

public class TeacherTagsAdatper extends BaseQuickAdapter<TeacherDetailBean.UserBean.TagsBean, BaseViewHolder> {

    public TeacherTagsAdatper(int layoutResId, @Nullable List<TeacherDetailBean.UserBean.TagsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherDetailBean.UserBean.TagsBean item) {
        helper.setText(R.id.tv_tag, item.getTag() + " " + item.getCount());
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }
}
