/*
 * Binds a list of comment records to list rows, one row per CommentBean, and reports row taps by
 * position to an optional OnitemClick listener. getView inflates a row layout picked by the stored
 * login type and caches its child views in a ViewHolder kept as the view tag. It then fills in the
 * name, the time, the content with emoji rendered and the avatar, and shows a reply line only for
 * comments that have a parent. The list starts empty, so getCount is 0 until setList supplies
 * data.
 */
package com.cm2.yunyin.ui_musician.concert.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.ui_musician.concert.bean.CommentBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.easemob.chatuis.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context context;
	List<CommentBean> list;
	OnitemClick onitemClick;

	public void setOnitemClick(OnitemClick onitemClick) {
		this.onitemClick = onitemClick;
	}

	public CommentAdapter(Context context) {
		super();
		this.context = context;
		list = new ArrayList<CommentBean>();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so notifyDataSetChanged is needed after
	 * replacing or changing it for the rows to redraw.
	 */
	public void setList(List<CommentBean> list) {
		this.list = list;
	}

	public List<CommentBean> getList() {

		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen only when a row is first inflated, and a recycled convertView
			// keeps whichever layout it was built with. Both layouts therefore need every id
			// looked up below.
			if (SharedPrefHelper.getInstance().getLoginType() == 1) {
				convertView = View.inflate(context, R.layout.m_adapter_comment, null);
			} else {// 普通用户版
				convertView = View.inflate(context, R.layout.m_adapter_comment_user, null);
			}
			holder.image = (NetWorkImageView) convertView.findViewById(R.id.image);
			holder.comment_title = (TextView) convertView.findViewById(R.id.comment_title);
			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.comment_name_after = (TextView) convertView.findViewById(R.id.comment_name_after);
			holder.comment_ll_after = (LinearLayout) convertView.findViewById(R.id.comment_ll_after);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentBean b = list.get(position);
		// Null content becomes an empty string before SmileUtils turns emoji codes into image
		// spans. The text is set as SPANNABLE so those spans are kept.
		Spannable span = SmileUtils.getSmiledText(context,
				(b.comment_content == null ? "" : b.comment_content));
		holder.comment_title.setText(b.user_name == null ? "" : b.user_name);
		holder.comment_time.setText(b.comment_time == null ? "" : b.comment_time);
		holder.comment_content.setText(span, TextView.BufferType.SPANNABLE);
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
				b.user_avatar == null ? "" : b.user_avatar, holder.image);
		// A comment counts as a reply only when parent_comment is non-empty and not "0". For
		// example, null or "0" hides the reply line, while "15" shows it with user_name_after.
		if (TextUtils.isEmpty(b.parent_comment) || b.parent_comment.equals("0")) {
			holder.comment_ll_after.setVisibility(View.GONE);
		} else {// 回复
			holder.comment_ll_after.setVisibility(View.VISIBLE);
			holder.comment_name_after.setText(b.user_name_after == null ? ""
					: b.user_name_after);
		}
		// A new listener is attached on every bind so that the captured position matches the item
		// now shown. onitemClick is read at tap time, so a listener set after the list is drawn
		// still gets taps.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onitemClick != null) {
					onitemClick.onItem(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView image;
		TextView comment_title, comment_time, comment_content, comment_name_after;
		LinearLayout comment_ll_after;
	}

	public interface OnitemClick {
		void onItem(int position);
	}
}
