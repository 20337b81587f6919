/*
 * Builds each fan row: name, avatar, and a follow button whose text, color and icon reflect
 * whether that fan is already followed. A follow tap is not handled here but forwarded with the
 * row position to an OnGuanzhuClick set by the owning screen. The adapter changes no state on that
 * tap, so the row only changes after the data is updated and getView runs again. Tapping the
 * avatar opens PersonHomePageActivity for that fan.
 */
package com.cm2.yunyin.ui_musician.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.mine.bean.MyFollowBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

/**
 * 我的粉丝列表：头像、昵称、关注按钮(已关注/加关注)
 */
public class MineFansAdapter extends MyBaseAdapter<MyFollowBean> {

	/**
	 * Optional; while null, taps on the follow area do nothing.
	 */
	OnGuanzhuClick guanzhuClick;

	public MineFansAdapter(Context context) {
		super(context);
	}

	public void setGuanzhuClick(OnGuanzhuClick guanzhuClick) {
		this.guanzhuClick = guanzhuClick;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ct, R.layout.m_adapter_minefans, null);
			holder.mine_fans_head_img = (NetWorkImageView) convertView.findViewById(R.id.mine_fans_head_img);
			holder.mine_fans_name_tv = (TextView) convertView.findViewById(R.id.mine_fans_name_tv);
			holder.mine_fans_tv = (TextView) convertView.findViewById(R.id.mine_fans_tv);
			holder.fans_guanzhu_ll = (LinearLayout) convertView.findViewById(R.id.fans_guanzhu_ll);
			holder.mine_fans_img = (ImageView) convertView.findViewById(R.id.mine_fans_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyFollowBean bean = getItem(i);
		holder.mine_fans_name_tv.setText(bean.user_name == null ? "" : bean.user_name);
		// Only the string "1" counts as followed; null, "0" or any other value gets the unfollowed
		// text, color and icon.
		if (isAttention(bean)) {
			holder.mine_fans_tv.setText("已关注");
			holder.mine_fans_tv.setTextColor(ct.getResources().getColor(R.color.m_all_blue_tv_color));
			holder.mine_fans_img.setImageResource(R.mipmap.m_guanzhu_icon);
		} else {
			holder.mine_fans_tv.setText("加关注");
			holder.mine_fans_tv.setTextColor(ct.getResources().getColor(R.color.m_class_history_tv_color));
			holder.mine_fans_img.setImageResource(R.mipmap.m_unguanzhu_icon);
		}
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar == null ? "" : bean.user_avatar,
				holder.mine_fans_head_img);

		// A new listener is set on every bind, so a recycled row reports its current position, not
		// the one it was first inflated for.
		holder.fans_guanzhu_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (guanzhuClick != null) {
					guanzhuClick.GuanzhuClick(i);
				}
			}
		});
		// 头像进入个人主页
		holder.mine_fans_head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// The fan's user id is passed under the key "concertId"; the receiving screen has
				// to look up that same key.
				bundle.putString("concertId", bean.user_id);
				UIManager.turnToAct(ct, PersonHomePageActivity.class, bundle);
			}
		});
		return convertView;
	}

	/** 是否已关注该用户 */
	protected boolean isAttention(MyFollowBean bean) {
		return "1".equals(bean.is_attention);
	}

	class ViewHolder {
		NetWorkImageView mine_fans_head_img;
		TextView mine_fans_name_tv, mine_fans_tv;
		LinearLayout fans_guanzhu_ll;
		ImageView mine_fans_img;
	}

	/**
	 * Callback for follow-button taps; it receives the adapter position, which the listener can
	 * resolve with getItem.
	 */
	public interface OnGuanzhuClick {
		void GuanzhuClick(int i);
	}
}
