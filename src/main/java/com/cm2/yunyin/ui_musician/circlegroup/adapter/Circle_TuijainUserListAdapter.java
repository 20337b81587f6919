/*
 * Fills a grid of recommended users from MyBaseAdapter's item list, showing each user's avatar,
 * name with profession, college and follow status. A tap on the follow area only reports the cell
 * position to the OnGuanzhuClick callback. The adapter never changes isClickAdd itself, so the
 * shown status changes only after the caller updates the bean and the grid is redrawn.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleTuijianUserBean;
import com.cm2.yunyin.widget.CircleImageView;

public class Circle_TuijainUserListAdapter extends MyBaseAdapter<CircleTuijianUserBean> {

	private Context mContext;
	private LayoutInflater mInflater;


	/**
	 * Optional; with no callback set, follow taps are ignored.
	 */
	OnGuanzhuClick onGuanzhuClick;


	public void setOnGuanzhuClick(OnGuanzhuClick onGuanzhuClick) {
		this.onGuanzhuClick = onGuanzhuClick;
	}

	public Circle_TuijainUserListAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if(convertView == null){

			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.m_item_circle_tuijain_userlist_gridview, null);
			holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
			holder.tv_teacher_name1 = (TextView) convertView.findViewById(R.id.tv_teacher_name1);
			holder.tv_teacher_info = (TextView) convertView.findViewById(R.id.tv_teacher_info);
			holder.tv_add_status = (TextView) convertView.findViewById(R.id.tv_add_status);
			holder.iv_add_status = (ImageView) convertView.findViewById(R.id.iv_add_status);
			holder.civ_teacher_head = (CircleImageView) convertView.findViewById(R.id.actor_head);
			holder.ll_guanzhuclick = (LinearLayout) convertView.findViewById(R.id.ll_guanzhuclick);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Reads the bean by position from the base adapter's list on every bind, so recycled cells
		// always show the current item.
		final CircleTuijianUserBean bean = getItemList().get(position);


		// A missing avatar loads an empty URL, which also replaces the image a recycled cell was
		// showing.
		if(StringUtil.isNotNull(bean.user_avatar)){
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar,holder.civ_teacher_head);
		}else {
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead("",holder.civ_teacher_head);
		}

		String type = bean.type;
		// Type "4" shows the first name label and any other or null type the second; both receive
		// the same text below, so only which one is visible differs.
		if(type!=null && type.equals("4")){//老师
			holder.tv_teacher_name.setVisibility(View.VISIBLE);
			holder.tv_teacher_name1.setVisibility(View.GONE);
		}else {//用户
			holder.tv_teacher_name.setVisibility(View.GONE);
			holder.tv_teacher_name1.setVisibility(View.VISIBLE);
		}

		if(StringUtil.isNotNull(bean.user_name)){
			// The profession is added after a bar, e.g. name "A" with profession "Piano" gives "A
			// | Piano". Only null is checked, so an empty profession gives "A | ".
			holder.tv_teacher_name.setText(bean.user_name+ (bean.teacher_profession==null?"":" | "+bean.teacher_profession));
			holder.tv_teacher_name1.setText(bean.user_name+ (bean.teacher_profession==null?"":" | "+bean.teacher_profession));
		}else {
			holder.tv_teacher_name.setText("");
			holder.tv_teacher_name1.setText("");
		}

		if(StringUtil.isNotNull(bean.teacher_college)){
			holder.tv_teacher_info.setText(bean.teacher_college);
		}else {
			holder.tv_teacher_info.setText("");
		}

		// isClickAdd selects the icon, label and colour together: followed shows "已关注" in red,
		// otherwise "加关注" in white.
		if(bean.isClickAdd){//已添加
			holder.iv_add_status.setImageResource(R.mipmap.m_cir_tuijain_follow);
			holder.tv_add_status.setText("已关注");
			holder.tv_add_status.setTextColor(mContext.getResources().getColor(R.color.m_all_red_tv_color));
		}else{//添加
			holder.iv_add_status.setImageResource(R.mipmap.m_cir_tuijain_unfollow);
			holder.tv_add_status.setText("加关注");
			holder.tv_add_status.setTextColor(mContext.getResources().getColor(R.color.m_all_tv_color_white2));
		}

		// Rebound on every bind so a recycled cell reports its current position, not the one it
		// was inflated for.
		holder.ll_guanzhuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onGuanzhuClick!=null){
					onGuanzhuClick.onGuanzhuClickPosition(position);
				}
			}
		});

		return convertView;
	}


	/**
	 * Caches the cell's child views in the tag so findViewById runs only when a cell is inflated.
	 */
	static class ViewHolder{
		private TextView tv_teacher_name;
		private TextView tv_teacher_name1;

		private TextView tv_teacher_info;
		private TextView tv_add_status;
		private ImageView iv_add_status;
		private CircleImageView civ_teacher_head;

		public LinearLayout ll_guanzhuclick;
	}

	/**
	 * Implemented by the grid's owner to follow or unfollow the user at the given position.
	 */
	public interface OnGuanzhuClick{
		void onGuanzhuClickPosition(int position);
	}
}
