/*
 * Renders recommended-teacher entries as single images, each loaded from the shared download
 * prefix plus the teacher's picture path.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.ui_user.home.bean.HomeRecomendBean;

public class HomeRecomendAdapter extends MyBaseAdapter<HomeRecomendBean> {

	private LayoutInflater mInflater;
	private Context mContext;

	public HomeRecomendAdapter(Context context) {
		super(context);
		mContext = context;
		// The inflater is created only when a context was given, and getView needs it to build a
		// new row.
		if(mContext!=null)
			mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.u_item_home_recomend, null);
			viewHolder.h_itm_img = (ImageView) convertView.findViewById(R.id.h_itm_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		HomeRecomendBean bean=getItemList().get(position);

		// The image is reloaded on every bind, recycled rows included, so it always follows the
		// bean at the current position.
		SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg(
				Constants.Image_Doload_Path+ bean.teacher_pic,viewHolder.h_itm_img);
		
		return convertView;
	}

	class ViewHolder {
		private ImageView h_itm_img;
	}

}
