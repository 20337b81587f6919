/*
 * Shows a list of fans, each with an avatar, a name and a follow toggle, and passes two kinds of
 * taps to optional listeners. A tap on the follow area reports the row position through
 * OnGuanzhuClick, and a tap on the avatar reports the fan's user_id through OnPersonClick. The
 * adapter takes the hosting PersonHomePageActivity rather than a plain Context because getView
 * compares each fan with that activity's field u. Rows whose user_id matches it have their follow
 * controls hidden. Row views are recycled through a ViewHolder stored as the view tag.
 */
package com.cm2.yunyin.ui_musician.concert.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.concert.bean.FansListBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

import java.util.ArrayList;
import java.util.List;

public class ConcertFansAdapter extends BaseAdapter {
	OnPersonClick onPersonClick;

	public void setOnPersonClick(OnPersonClick onPersonClick) {
		this.onPersonClick = onPersonClick;
	}

	/**
	 * Receives the row position of a tapped follow area, so a handler can fetch the fan with
	 * getList().get(i).
	 */
	OnGuanzhuClick guanzhuClick;

	public OnPersonClick getOnPersonClick() {
		return onPersonClick;
	}

	public void setGuanzhuClick(OnGuanzhuClick guanzhuClick) {
		this.guanzhuClick = guanzhuClick;
	}

	public OnGuanzhuClick getGuanzhuClick() {
		return guanzhuClick;
	}

	private List<FansListBean> list;
	private PersonHomePageActivity context;

	public ConcertFansAdapter(PersonHomePageActivity context) {
		this.context = context;
		list = new ArrayList<FansListBean>();
	}

	public List<FansListBean> getList() {
		return list;
	}

	/**
	 * Stores the caller's list by reference, so notifyDataSetChanged is needed afterwards for the
	 * rows to redraw.
	 */
	public void setList(List<FansListBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.m_adapter_minefans, null);
			holder.mine_fans_head_img = (NetWorkImageView) convertView
					.findViewById(R.id.mine_fans_head_img);
			holder.mine_fans_name_tv = (TextView) convertView
					.findViewById(R.id.mine_fans_name_tv);
			holder.mine_fans_tv = (TextView) convertView.findViewById(R.id.mine_fans_tv);
			holder.fans_guanzhu_ll = (LinearLayout) convertView
					.findViewById(R.id.fans_guanzhu_ll);
			holder.mine_fans_img = (ImageView) convertView
					.findViewById(R.id.mine_fans_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FansListBean baseBean = list.get(i);
		if (baseBean != null) {
			holder.mine_fans_name_tv.setText(baseBean.user_name == null ? ""
					: baseBean.user_name);
			// the current user's own entry shows no follow button
			if (context.u != null && context.u.id != null && baseBean.user_id != null
					&& context.u.id.equals(baseBean.user_id)) {
				holder.mine_fans_tv.setVisibility(View.GONE);
				holder.mine_fans_img.setVisibility(View.GONE);
				holder.fans_guanzhu_ll.setVisibility(View.GONE);
			} else {
				if (baseBean.is_attention != null) {
					holder.mine_fans_tv.setVisibility(View.VISIBLE);
					holder.mine_fans_img.setVisibility(View.VISIBLE);
					holder.fans_guanzhu_ll.setVisibility(View.VISIBLE);
					// When is_attention is "1", the row shows "已关注" in m_all_blue_tv_color with
					// the m_guanzhu_icon image. "0" and any other non-null value show "加关注" in
					// m_class_history_tv_color with m_unguanzhu_icon.
					if (baseBean.is_attention.equals("1")) {
						holder.mine_fans_tv.setText("已关注");
						holder.mine_fans_tv.setTextColor(context.getResources()
								.getColor(R.color.m_all_blue_tv_color));
						holder.mine_fans_img
								.setImageResource(R.mipmap.m_guanzhu_icon);

					} else if (baseBean.is_attention.equals("0")) {
						holder.mine_fans_tv.setText("加关注");
						holder.mine_fans_tv.setTextColor(context.getResources()
								.getColor(R.color.m_class_history_tv_color));
						holder.mine_fans_img
								.setImageResource(R.mipmap.m_unguanzhu_icon);
					} else {
						holder.mine_fans_tv.setText("加关注");
						holder.mine_fans_tv.setTextColor(context.getResources()
								.getColor(R.color.m_class_history_tv_color));
						holder.mine_fans_img
								.setImageResource(R.mipmap.m_unguanzhu_icon);
					}
				}
			}
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
					baseBean.user_avatar == null ? "" : baseBean.user_avatar,
					holder.mine_fans_head_img);
		}
		// Both listeners are replaced on each bind so that the captured i and baseBean belong to
		// the row now shown. The callback fields are read at tap time, so they can be set after
		// the list is displayed.
		holder.fans_guanzhu_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (guanzhuClick != null) {
					guanzhuClick.GuanzhuClick(i);
				}
			}
		});
		holder.mine_fans_head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onPersonClick != null) {
					// Passes the fan's user_id string, not the position, even though the method
					// shares the GuanzhuClick name with the follow callback.
					onPersonClick.GuanzhuClick(baseBean.user_id);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView mine_fans_head_img;
		TextView mine_fans_name_tv, mine_fans_tv;
		LinearLayout fans_guanzhu_ll;
		ImageView mine_fans_img;
	}

	/**
	 * Callback for avatar taps; its single method receives the tapped fan's user_id.
	 */
	public interface OnPersonClick {
		void GuanzhuClick(String data);
	}

	public interface OnGuanzhuClick {
		void GuanzhuClick(int i);
	}
}
