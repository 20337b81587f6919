/*
 * Fills two-column cells with activity banners and marks activities the local store has no record
 * of with a "new" badge. The constructor sizes the image cell and opens the store once. Each
 * getView then loads the banner, applies the shared size and asks the store whether the activity
 * id is already known.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_user.home.bean.HomeActBean;
import com.cm2.yunyin.ui_user.main.bean.HomeJxActivityDao;

public class HomeActAdapter extends MyBaseAdapter<HomeActBean> {

	private LayoutInflater mInflater;
	private Context mContext;
	RelativeLayout.LayoutParams params;
	HomeJxActivityDao dao;

	public HomeActAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		// Screen width minus 30dp is halved for two columns, with height three quarters of that.
		// With 1080px and 30dp as 90px, the cell is 990/2 = 495 wide and 495*3/4 = 371 high after
		// integer division.
		int screenWidth=DensityUtil.getScreenWidth(context)-DensityUtil.dip2px(context, 30f);
		int padding =screenWidth/2;
		params = new RelativeLayout.LayoutParams(padding,padding*3/4);
		dao = new HomeJxActivityDao(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.u_item_home_act, null);
			viewHolder.h_itm_img = (ImageView) convertView.findViewById(R.id.h_itm_img);
			viewHolder.h_itm_img_new = (ImageView) convertView.findViewById(R.id.h_itm_img_new);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.h_itm_img.setLayoutParams(params);
		
		HomeActBean bean=getItemList().get(position);
		// A missing bean or picture passes an empty path instead of the bare prefix.
		SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg(
				bean==null?"":((bean.activity_pic==null?"":Constants.Image_Doload_Path+ bean.activity_pic)),viewHolder.h_itm_img);
		// The badge shows only for an activity that has an id the store has no record of; a
		// missing id or a stored id hides it.
		if(bean.activity_id==null){
			viewHolder.h_itm_img_new.setVisibility(View.GONE);
		}else{
			if(dao.isHaveThisHomeActBeanById(bean.activity_id)){
				viewHolder.h_itm_img_new.setVisibility(View.GONE);
			}else{
				viewHolder.h_itm_img_new.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView h_itm_img;
		private ImageView h_itm_img_new;
	}

}
