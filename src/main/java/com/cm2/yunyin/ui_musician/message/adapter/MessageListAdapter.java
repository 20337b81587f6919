package com.cm2.yunyin.ui_musician.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_musician.message.MessageBean;

import java.util.List;

/**
 * 系统消息列表：标题、内容、时间，未读显示红点
 */
public class MessageListAdapter extends MyBaseAdapter<MessageBean> {

	private LayoutInflater mInflater;

	public MessageListAdapter(Context context) {
		super(context);
		this.mInflater = LayoutInflater.from(context);
	}

	public List<MessageBean> getList() {
		return getItemList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A new row inflates the layout once and keeps its views in a
		// ViewHolder on the tag, which is read back on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.u_lv_item_msg, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_remind = (ImageView) convertView.findViewById(R.id.iv_remind);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field below is set on each call, so a recycled row never keeps the previous item's
		// text or unread dot.
		MessageBean bean = getItem(position);
		// When StringUtil.isNotNull rejects a field, an empty string is shown. Only is_read equal
		// to "0" shows the dot; null or any other value hides it.
		holder.tv_title.setText(StringUtil.isNotNull(bean.message_title) ? bean.message_title : "");
		holder.tv_time.setText(StringUtil.isNotNull(bean.update_time) ? bean.update_time : "");
		holder.tv_content.setText(StringUtil.isNotNull(bean.message_content) ? bean.message_content : "");
		// 未读
		holder.iv_remind.setVisibility("0".equals(bean.is_read) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_title, tv_time, tv_content;
		private ImageView iv_remind;
	}
}
