/*
 * Reuses the small tag adapter's layout and text, adding a highlight on each tag whose bean has
 * isChecked set.
 */
package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.ui_user.mine.bean.EvaTypeBean;

import java.util.List;

/**
 * 评价教师的标签(可多选，选中的高亮)
 */
public class EvaTypeAdapter extends EvaTypeAdapter_small {

    public EvaTypeAdapter(Context context, List<EvaTypeBean> list) {
        super(context, list);
    }

    @Override
    protected void setItemStyle(int position, View convertView, TextView tv_eva_type) {
        // Reads isChecked from the bean at this position, so the flag in the list is what drives
        // the highlight.
        setTagChecked(tv_eva_type, getItem(position).isChecked);
    }
}
