/*
 * Binds city entries from the base adapter's item list into cells, each showing a remote city
 * image and the city name. The image size is computed once in the constructor and applied to every
 * row, so all city images share one size.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_user.home.bean.CityBean;

public class CitySelectAdapter extends MyBaseAdapter<CityBean> {

	private LayoutInflater mInflater;
	private Context mContext;
	RelativeLayout.LayoutParams params;

	public CitySelectAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		// Usable width is the screen minus 40dp of margins, split into three columns, with height
		// three quarters of the width. For example, on a 1080px screen where 40dp is 120px, each
		// cell is 960/3 = 320px wide and 240px high.
		int screenWidth=DensityUtil.getScreenWidth(context)-DensityUtil.dip2px(context, 20f+10f+10f);
		int padding =screenWidth/3;
		params = new RelativeLayout.LayoutParams(padding,padding*3/4);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.u_item_city_select, null);
			viewHolder.h_city_iv = (ImageView) convertView.findViewById(R.id.h_city_iv);
			viewHolder.h_city_name = (TextView) convertView.findViewById(R.id.h_city_name);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CityBean bean = (CityBean)getItemList().get(position);

		// The image address is the shared download prefix followed by the bean's image path.
		SoftApplication.softApplication.loadImgUrlForCity(
				Constants.Image_Doload_Path+ bean.city_image,viewHolder.h_city_iv);
		
		viewHolder.h_city_iv.setLayoutParams(params);
		viewHolder.h_city_name.setText(getItemList().get(position).city_name);
		return convertView;
	}

	static class ViewHolder {
		private ImageView h_city_iv;
		private TextView h_city_name;
	}

}
