/*
 * Lists concert persons as large image cards that show only the display name and a cover picture.
 * The title, place, status, time and like/comment parts of the row layout are hidden. Each bind
 * builds a new rounded image view at the computed height, swaps it into the row's rl_add container
 * and loads the first comma-separated entry of concert_images into it. Tapping the avatar opens
 * PersonHomePageActivity for the person's user_id, and tapping anywhere else on the row opens
 * ConcertPersonDetailsActivity for the entry's id.
 */
package com.cm2.yunyin.ui_musician.concert.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.activity.ConcertPersonDetailsActivity;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertPersonsListBean;
import com.cm2.yunyin.ui_user.view.RoundedImageView;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

import java.util.List;

public class ConcertFragmentPersonListAdapter extends BaseAdapter {
	Context context;
	List<ConcertPersonsListBean> list;
	/**
	 * Card image height in pixels, fixed at construction as screen width / 20 * 9. The division
	 * runs first and truncates, so a width of 1080 gives 54 * 9 = 486, and 1079 gives 53 * 9 =
	 * 477.
	 */
	int heidht;
	/**
	 * Reassigned on every bind; each new image view gets its own params object.
	 */
	private RelativeLayout.LayoutParams img_param;

	public ConcertFragmentPersonListAdapter(Context context) {
		super();
		this.context = context;
		// image height is 9/20 of the screen width
		heidht = DensityUtil.getScreenWidth(context) / 20 * 9;
	}

	/**
	 * The list field starts null, and getCount reports 0 until this is called. The reference is
	 * stored as is, so notifyDataSetChanged is needed afterwards.
	 */
	public void setList(List<ConcertPersonsListBean> list) {
		this.list = list;
	}

	public List<ConcertPersonsListBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.m_item_yinyue_fragment_listview,
					null);
			holder.concertlist_uname = (TextView) convertView
					.findViewById(R.id.concertlist_uname);
			holder.concertlist_palynum = (TextView) convertView
					.findViewById(R.id.concertlist_palynum);
			holder.concertlist_commentnum = (TextView) convertView
					.findViewById(R.id.concertlist_commentnum);
			holder.concertlist_concert_title = (TextView) convertView
					.findViewById(R.id.concertlist_concert_title);
			holder.concertlist_concert_place = (TextView) convertView
					.findViewById(R.id.concertlist_concert_place);
			holder.concertlist_status = (TextView) convertView
					.findViewById(R.id.concertlist_status);
			holder.concertlist_timeago = (TextView) convertView
					.findViewById(R.id.concertlist_timeago);
			holder.concertlist_uavater = (NetWorkImageView) convertView
					.findViewById(R.id.concertlist_uavater);
			holder.concertlist_bg_concertimg = (ImageView) convertView
					.findViewById(R.id.concertlist_bg_concertimg);
			holder.rl_add = (RelativeLayout) convertView.findViewById(R.id.rl_add);
			// The fixed background image gets the same height as the image view added on each
			// bind.
			holder.concertlist_bg_concertimg.getLayoutParams().height = heidht;
			holder.ll_zan_pinglun = (LinearLayout) convertView
					.findViewById(R.id.ll_zan_pinglun);
			holder.rl_bg_height = (RelativeLayout) convertView
					.findViewById(R.id.rl_bg_height);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ConcertPersonsListBean bean = list.get(position);
		// teacher_name is shown when it is non-empty; otherwise user_name is shown, and a null
		// user_name appears as an empty string.
		holder.concertlist_uname
				.setText(TextUtils.isEmpty(bean.teacher_name) ? (bean.user_name == null ? ""
						: bean.user_name) : bean.teacher_name);
		img_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heidht);
		// A new RoundedImageView is created on every bind, with FIT_XY scaling and full width at
		// heidht pixels.
		RoundedImageView imageview_pop = new RoundedImageView(context);
		imageview_pop.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview_pop.setLayoutParams(img_param);
		// Removes the image view added by this row's previous bind before adding the new one.
		// Without this, each reuse of a recycled row would stack another image in rl_add.
		if (holder.imageview_pop != null) {
			holder.rl_add.removeView(holder.imageview_pop);
		}
		holder.imageview_pop = imageview_pop;
		// Only the first path in concert_images is loaded: "a.jpg,b.jpg" loads "a.jpg". A null
		// value is passed as an empty path.
		SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(
				bean.concert_images == null ? "" : bean.concert_images.split(",")[0],
				imageview_pop);// 路演图片
		holder.rl_add.addView(imageview_pop);// 将它添加到布局中
		// These sections are hidden on every bind, recycled or not, so only the name, avatar and
		// cover image stay visible.
		holder.ll_zan_pinglun.setVisibility(View.GONE);
		holder.concertlist_status.setVisibility(View.GONE);
		holder.concertlist_timeago.setVisibility(View.GONE);
		holder.ll_zan_pinglun.setVisibility(View.GONE);
		holder.concertlist_concert_title.setVisibility(View.GONE);
		holder.concertlist_concert_place.setVisibility(View.GONE);
		// The avatar tap passes the person's user_id under the bundle key "concertId".
		holder.concertlist_uavater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundleScan = new Bundle();
				bundleScan.putString("concertId", bean.user_id);
				UIManager.turnToAct(context, PersonHomePageActivity.class, bundleScan);
			}
		});
		// A tap anywhere else on the row passes the entry's own id under the key "promotionId" to
		// the detail screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundleScan = new Bundle();
				bundleScan.putString("promotionId", bean.id);
				UIManager.turnToAct(context, ConcertPersonDetailsActivity.class,
						bundleScan);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView concertlist_bg_concertimg;
		NetWorkImageView concertlist_uavater;
		TextView concertlist_uname;
		TextView concertlist_timeago;
		TextView concertlist_commentnum;
		TextView concertlist_status;
		TextView concertlist_palynum;
		TextView concertlist_concert_title;
		TextView concertlist_concert_place;
		RelativeLayout rl_add;
		RoundedImageView imageview_pop;
		LinearLayout ll_zan_pinglun;
		RelativeLayout rl_bg_height;
	}
}
