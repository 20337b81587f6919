/*
 * Binds live concert search rows from ConcertListBean items: cover, band, title, venue, date and
 * start time, play and comment counts, and a status label. Views are cached in a ViewHolder stored
 * as the tag. Every view, visibility included, is set on each bind, so a reused row shows only the
 * current item. The timeStatus field controls both the status text and whether the counts block is
 * visible.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListBean;
import com.cm2.yunyin.ui_user.view.RoundedImageView;

/**
 * 搜索结果-直播：封面、名称、乐团、场地、时间，播放和评论数
 */
public class ZhiBoAdapter extends MyBaseAdapter<ConcertListBean> {

    public ZhiBoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ct, R.layout.m_item_concert_zhibo_fragment_listview, null);
            holder.concertlist_uname = (TextView) convertView.findViewById(R.id.concertlist_uname);
            holder.concertlist_palynum = (TextView) convertView.findViewById(R.id.concertlist_palynum);
            holder.concertlist_commentnum = (TextView) convertView.findViewById(R.id.concertlist_commentnum);
            holder.concertlist_concert_title = (TextView) convertView.findViewById(R.id.concertlist_concert_title);
            holder.concertlist_concert_place = (TextView) convertView.findViewById(R.id.concertlist_concert_place);
            holder.concertlist_status = (TextView) convertView.findViewById(R.id.concertlist_status);
            holder.concertlist_timeago = (TextView) convertView.findViewById(R.id.concertlist_timeago);
            holder.concertlist_bg_concertimg = (RoundedImageView) convertView.findViewById(R.id.concertlist_bg_concertimg);
            holder.ll_zan_pinglun = (LinearLayout) convertView.findViewById(R.id.ll_zan_pinglun);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConcertListBean bean = getItem(position);
        // concert_images2 may list several comma-separated names, and only the first is loaded. A
        // null value sends an empty string instead of a prefixed path.
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(bean.concert_images2 == null ? ""
                : Constants.Image_Doload_Path + bean.concert_images2.split(",")[0], holder.concertlist_bg_concertimg);
        holder.concertlist_uname.setText(bean.concert_band == null ? "" : bean.concert_band);
        holder.concertlist_concert_title.setText(bean.concert_title == null ? "" : bean.concert_title);
        holder.concertlist_concert_place.setText(bean.concert_scene == null ? "" : bean.concert_scene);
        // A null start time becomes empty. A longer value loses its last three characters, e.g.
        // "19:30:00" becomes "19:30", while strings of three characters or fewer are kept whole.
        String time = bean.bgn_time == null ? "" : bean.bgn_time;
        if (time.length() > 3) {
            time = time.substring(0, time.length() - 3);
        }
        // The date and the shortened time are joined by five spaces; a null date leaves only the
        // spaces and the time.
        holder.concertlist_timeago.setText((bean.date == null ? "" : bean.date) + "     " + time);
        // Concatenating with an empty string produces a String, so setText shows the value itself
        // whatever type the field has.
        holder.concertlist_palynum.setText("" + bean.play_times);
        holder.concertlist_commentnum.setText("" + bean.comment_count);
        // 1未开始 2直播中 3已结束
        if ("2".equals(bean.timeStatus)) {
            // In this chain, "2" shows 直播中 and "3" shows 回放, while any other value, "1" or null
            // included, shows 未开始. Every branch sets VISIBLE, so a reused row never stays hidden.
            holder.concertlist_status.setVisibility(View.VISIBLE);
            holder.concertlist_status.setText("直播中");
        } else if ("3".equals(bean.timeStatus)) {
            holder.concertlist_status.setVisibility(View.VISIBLE);
            holder.concertlist_status.setText("回放");
        } else {
            holder.concertlist_status.setVisibility(View.VISIBLE);
            holder.concertlist_status.setText("未开始");
        }
        // The counts block is hidden for "1" or null and shown for anything else. INVISIBLE keeps
        // its space, so the row layout does not shift.
        holder.ll_zan_pinglun.setVisibility("1".equals(bean.timeStatus) || bean.timeStatus == null ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView concertlist_uname;// 乐团
        TextView concertlist_palynum;// 播放量
        TextView concertlist_commentnum;// 评论数
        TextView concertlist_concert_title;// 名称
        TextView concertlist_concert_place;// 场地
        TextView concertlist_status;// 状态
        TextView concertlist_timeago;// 时间
        RoundedImageView concertlist_bg_concertimg;// 封面
        LinearLayout ll_zan_pinglun;// 播放、评论数
    }
}
