/*
 * Shows an icon and a label for each category in the base adapter's list, reusing recycled rows
 * through a view-holder tag. Icons are local drawable resources, so nothing is loaded over the
 * network.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.ui_user.home.bean.HomeCategaryBean;

public class HomeCategaryAdapter extends MyBaseAdapter<HomeCategaryBean> {

	private LayoutInflater mInflater;
	private Context mContext;

	public HomeCategaryAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is supplied; otherwise its holder comes
		// back from the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.u_item_home_categary, null);
			viewHolder.h_categary_iv = (ImageView) convertView.findViewById(R.id.h_categary_iv);
			viewHolder.h_categary_name = (TextView) convertView.findViewById(R.id.h_categary_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// resId must name a drawable among the app's resources, and name is shown as it is.
		viewHolder.h_categary_iv.setImageResource(getItemList().get(position).resId);
		viewHolder.h_categary_name.setText(getItemList().get(position).name);
		
		return convertView;
	}

	static class ViewHolder {
		private ImageView h_categary_iv;
		private TextView h_categary_name;
	}

}
