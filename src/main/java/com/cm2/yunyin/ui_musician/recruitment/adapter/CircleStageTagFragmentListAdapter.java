/*
 * Renders tag names through TextListAdapter and adds per-row styling that marks each tag checked
 * or unchecked from the bean's own flag.
 */
package com.cm2.yunyin.ui_musician.recruitment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.TextListAdapter;
import com.cm2.yunyin.newservice.Bean.TagData;

/**
 * 二级分类标签(地区/职位/校园)：横向排列，选中的标签高亮
 */
public class CircleStageTagFragmentListAdapter extends TextListAdapter<TagData.TagsBean.ChildrenListBean> {

    public CircleStageTagFragmentListAdapter(Context context) {
        super(context, R.layout.m_item_circlestage_tag, R.id.tv_tag_name);
    }

    @Override
    protected String getText(TagData.TagsBean.ChildrenListBean bean) {
        return bean.getName();// 标签名
    }

    @Override
    protected void setItemStyle(int position, View convertView, TextView tv_tag_name) {
        // The checked state is read from the bean on every bind, so changing the selection means
        // updating the beans' flags and refreshing the adapter.
        setTagChecked(tv_tag_name, getItem(position).isIschecked());
    }
}
