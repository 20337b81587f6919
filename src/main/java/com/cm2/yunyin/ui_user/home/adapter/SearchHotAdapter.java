/*
 * List adapter that shows each SearchBean's search_word in an m_item_hot_words row, with a null
 * word shown as empty text.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.ui_user.home.bean.HotTeacherResponse;

/**
 * 热门搜索词
 */
public class SearchHotAdapter extends MyBaseAdapter<HotTeacherResponse.SearchBean> {

	private LayoutInflater mInflater;

	public SearchHotAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_hot_word;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.m_item_hot_words, null);
			tv_hot_word = (TextView) convertView.findViewById(R.id.tv_hot_word);
			// The TextView itself is stored as the tag, so recycled rows skip findViewById.
			convertView.setTag(tv_hot_word);
		} else {
			tv_hot_word = (TextView) convertView.getTag();
		}
		// Reads getItemList directly, so position must lie inside the current list.
		HotTeacherResponse.SearchBean bean = getItemList().get(position);
		tv_hot_word.setText(bean.search_word == null ? "" : bean.search_word);
		return convertView;
	}
}
