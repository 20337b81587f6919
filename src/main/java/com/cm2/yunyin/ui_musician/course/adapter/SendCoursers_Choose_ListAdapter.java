/*
 * List adapter for first-level course categories that highlights one row. selectPosition marks
 * that row, and setItemStyle paints it white with the highlight text color while every other row
 * gets a grey background and dark text.
 */
package com.cm2.yunyin.ui_musician.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.TextListAdapter;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeListBean;

/**
 * 发布课程-选择课程类型：左侧一级分类列表，选中项高亮
 */
public class SendCoursers_Choose_ListAdapter extends TextListAdapter<SendCoursers_ChooseTypeListBean> {

	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	int selectPosition = 0;

	public SendCoursers_Choose_ListAdapter(Context context) {
		super(context, R.layout.m_item_sendcoursers_choose_list, R.id.tv_type_name);
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// Redraws the rows so the old highlight is removed and the new one is applied.
		notifyDataSetChanged();
	}

	@Override
	protected String getText(SendCoursers_ChooseTypeListBean bean) {
		return bean.type_name;// 分类名称
	}

	@Override
	protected void setItemStyle(int position, View convertView, TextView tv_type_name) {
		// Both branches set the background and text color, because a recycled row would otherwise
		// keep the style of the row it showed before.
		if (position == selectPosition) {
			convertView.setBackgroundColor(Color.WHITE);
			tv_type_name.setTextColor(Color.parseColor("#FF6A3D"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
			tv_type_name.setTextColor(Color.parseColor("#333333"));
		}
	}
}
