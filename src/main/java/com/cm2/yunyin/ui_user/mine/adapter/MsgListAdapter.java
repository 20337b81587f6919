/*
 * Fills one row per MsgListBean for the message list. getView reuses a recycled row when one is
 * handed back, reads its views through a ViewHolder stored as the row's tag, and writes the title,
 * content, time and unread marker of the item at that position in getItemList().
 */
package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.MsgListBean;

/**
 * 系统的adapter
 */

public class MsgListAdapter extends MyBaseAdapter<MsgListBean> {
    private Context mContext;
    private LayoutInflater mInflater;

    public MsgListAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // child views are cached in a new holder; otherwise the holder saved by setTag is read
        // back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.u_lv_item_msg, null);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.iv_remind = convertView.findViewById(R.id.iv_remind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MsgListBean bean = getItemList().get(position);
        // Every text field is set on each call, with an empty string as the fallback, because a
        // recycled row still shows the previous item's text.
        if (StringUtil.isNotNull(bean.message_title)){
            holder.tv_title.setText(bean.message_title);
        }else {
            holder.tv_title.setText("");
        }

        if (StringUtil.isNotNull(bean.update_time)){
            holder.tv_time.setText(bean.update_time);
        }else {
            holder.tv_time.setText("");
        }

        if (StringUtil.isNotNull(bean.message_content)){
            holder.tv_content.setText(bean.message_content);
        }else {
            holder.tv_content.setText("");
        }

        // Only is_read equal to "0" shows the marker, and null or any other value hides it;
        // INVISIBLE rather than GONE keeps its space so the row layout does not shift.
        if ("0".equals(bean.is_read)){
            holder.iv_remind.setVisibility(View.VISIBLE);
        }else {
            holder.iv_remind.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_title,tv_time,tv_content;
        private ImageView iv_remind;
    }

}
