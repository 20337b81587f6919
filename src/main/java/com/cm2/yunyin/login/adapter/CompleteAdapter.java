/*
 * List adapter for choosing one instrument: each row shows a HomeCategaryBean's icon and name,
 * dimmed unless isSelected, and a click marks only the clicked bean as selected and redraws the
 * list. The selection lives in the beans from getItemList(), so reading the choice means scanning
 * them for isSelected.
 */
package com.cm2.yunyin.login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.ui_user.home.bean.HomeCategaryBean;

/**
 * 完善信息：选择所学乐器(单选)
 */
public class CompleteAdapter extends MyBaseAdapter<HomeCategaryBean> {

	private LayoutInflater mInflater;

	public CompleteAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The ViewHolder stored in the tag lets recycled rows skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means layout params on the XML root are not applied.
			convertView = mInflater.inflate(R.layout.u_item_home_categary, null);
			viewHolder.h_categary_iv = (ImageView) convertView.findViewById(R.id.h_categary_iv);
			viewHolder.h_categary_name = (TextView) convertView.findViewById(R.id.h_categary_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HomeCategaryBean bean = getItemList().get(position);
		viewHolder.h_categary_iv.setImageResource(bean.resId);
		viewHolder.h_categary_name.setText(bean.name);
		// 选中的乐器高亮
		viewHolder.h_categary_iv.setAlpha(bean.isSelected ? 1f : 0.5f);
		viewHolder.h_categary_name.setTextColor(bean.isSelected ? Color.parseColor("#FF6A3D") : Color.parseColor("#666666"));

		// The listener is set again on every bind so the captured position matches the row
		// currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < getItemList().size(); i++) {
					// Every other item is cleared, so at most one stays selected; clicking the
					// selected item keeps it selected.
					getItemList().get(i).isSelected = i == position;
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView h_categary_iv;
		private TextView h_categary_name;
	}
}
