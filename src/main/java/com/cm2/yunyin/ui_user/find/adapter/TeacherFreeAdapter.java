/*
 * List adapter whose rows all use the same inflated u_item_teacher_free layout; the
 * TeacherFreeBean at a position is not read.
 */
package com.cm2.yunyin.ui_user.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.ui_user.find.bean.TeacherFreeBean;

/**
 * 老师空闲查询列表(条目暂无数据字段，每项显示一行空闲时间占位)
 */
public class TeacherFreeAdapter extends MyBaseAdapter<TeacherFreeBean> {

	private LayoutInflater mInflater;

	public TeacherFreeAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the list does not supply the row root's layout
			// params. A recycled convertView is returned unchanged.
			convertView = mInflater.inflate(R.layout.u_item_teacher_free, null);
		}
		return convertView;
	}
}
