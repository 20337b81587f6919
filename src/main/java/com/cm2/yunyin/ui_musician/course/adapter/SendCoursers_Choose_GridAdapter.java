/*
 * Grid adapter for second-level course categories: it hands the base class the row layout and the
 * text view id, and getText supplies each cell's label, the category name.
 */
package com.cm2.yunyin.ui_musician.course.adapter;

import android.content.Context;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.TextListAdapter;
import com.cm2.yunyin.ui_musician.course.bean.SendCoursers_ChooseTypeGridBean;

/**
 * 发布课程-选择课程类型：右侧二级分类网格
 */
public class SendCoursers_Choose_GridAdapter extends TextListAdapter<SendCoursers_ChooseTypeGridBean> {

	public SendCoursers_Choose_GridAdapter(Context context) {
		super(context, R.layout.m_item_sendcoursers_choose_grid, R.id.tv_type_name);
	}

	@Override
	protected String getText(SendCoursers_ChooseTypeGridBean bean) {
		return bean.type_name;// 分类名称
	}
}
