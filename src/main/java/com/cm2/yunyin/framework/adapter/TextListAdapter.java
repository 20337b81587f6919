/*
 * Adapter for single-line text rows. getView inflates the given layout once per row view, finds
 * the TextView by id, and stores it in the view's tag so recycled rows skip the lookup. Each bind
 * sets getText's value, showing null as empty, then hands the row to setItemStyle.
 */
package com.cm2.yunyin.framework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;

import java.util.List;

/**
 * 每项只显示一行文字的列表适配器：子类给出条目布局、文字控件id和每项的文字
 */
public abstract class TextListAdapter<T> extends MyBaseAdapter<T> {

	private int layoutId;
	private int textViewId;

	public TextListAdapter(Context ct, int layoutId, int textViewId) {
		super(ct);
		this.layoutId = layoutId;
		this.textViewId = textViewId;
	}

	public List<T> getDataList() {
		return getItemList();
	}

	public void setDataList(List<T> dataList) {
		setItemList(dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = View.inflate(ct, layoutId, null);
			textView = (TextView) convertView.findViewById(textViewId);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		String text = getText(getItem(position));
		textView.setText(text == null ? "" : text);
		// Runs on every bind, including recycled rows. An override must set both the selected and
		// unselected look, for example through setTagChecked, or a reused row keeps its old style.
		setItemStyle(position, convertView, textView);
		return convertView;
	}

	/** 条目显示的文字 */
	protected abstract String getText(T item);

	/** 按位置设置条目样式(如选中高亮)，默认不变 */
	protected void setItemStyle(int position, View convertView, TextView textView) {
	}

	/** 标签样式：选中的橙色字、橙色边框，未选中的灰色 */
	protected void setTagChecked(TextView textView, boolean checked) {
		if (checked) {
			textView.setTextColor(Color.parseColor("#FF6A3D"));
			textView.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5_2);
		} else {
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1px_line_circle_radius5);
		}
	}
}
