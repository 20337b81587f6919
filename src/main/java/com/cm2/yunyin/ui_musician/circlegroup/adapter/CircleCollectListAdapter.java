/*
 * List adapter for saved items of three kinds (news, posts and job ads) drawn from
 * CollectionData.CollectionInfo rows. getView fills a recycled row with a cover, title, view and
 * comment counts and a trimmed date, then attaches click and long-press listeners bound to that
 * row's item. A click checks the network and opens the detail screen that matches the news type,
 * passing the type and id. A long press hands the id, type and view to the listener set through
 * setOnMyClickListener, which handles removal.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.newactivity.M_News_DetailsActivity;
import com.cm2.yunyin.newactivity.M_Transfer_DetailsActivity;
import com.cm2.yunyin.newservice.Bean.CollectionData;
import com.cm2.yunyin.ui_musician.recruitment.activity.News_zhaopin_detail_activity;
import com.cm2.yunyin.ui_user.view.RoundedImageView;

/**
 * 我的收藏列表：点击进入详情，长按删除
 */
public class CircleCollectListAdapter extends MyBaseAdapter<CollectionData.CollectionInfo> {

    /**
     * Null until setOnMyClickListener is called. Long presses are ignored while it is null.
     */
    private onListViewItemClickListener listener;

    public CircleCollectListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ct, R.layout.m_item_circlestage_fragment_listview, null);
            holder.circle_stage_bg_concertimg = (RoundedImageView) convertView.findViewById(R.id.circle_stage_bg_concertimg);
            holder.concert_title = (TextView) convertView.findViewById(R.id.concert_title);
            holder.circlelist_palynum = (TextView) convertView.findViewById(R.id.circlelist_palynum);
            holder.circlelist_commentnum = (TextView) convertView.findViewById(R.id.circlelist_commentnum);
            holder.circlelist_timeago = (TextView) convertView.findViewById(R.id.circlelist_timeago);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CollectionData.CollectionInfo bean = getItem(position);
        // Only the first of several comma-separated image names is shown, prefixed with the
        // download base path, so "a.jpg,b.jpg" loads the base path plus "a.jpg". A null image
        // gives an empty URL.
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(bean.getImg() == null ? ""
                : Constants.Image_Doload_Path + bean.getImg().split(",")[0], holder.circle_stage_bg_concertimg);
        holder.concert_title.setText(bean.getTitle());
        // Appending "" makes a String, so setText never mistakes a number for a resource id.
        holder.circlelist_palynum.setText(bean.getScan_num() + "");
        holder.circlelist_commentnum.setText(bean.getCommentCount() + "");
        String time = bean.getCreate_time();
        // A value longer than 11 characters keeps its first 10, so yyyy-MM-dd HH:mm:ss is cut to
        // yyyy-MM-dd. An 11-character string is left whole.
        if (time != null && time.length() > 11) {
            time = time.substring(0, 10);
        }
        holder.circlelist_timeago.setText(time == null ? "" : time);

        // 点击进入详情：1资讯 2动态 3招聘
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap stops here with a toast instead of opening a detail screen.
                if (!NetUtil.isNetAvailable(ct)) {
                    ToastUtils.showToast(ct, "网络异常");
                    return;
                }
                Class<?> cls;
                // Types 2 and 3 pick dedicated screens. Every other value, including 1, falls back
                // to the news detail screen.
                if (bean.getNews_type() == 2) {
                    cls = M_Transfer_DetailsActivity.class;
                } else if (bean.getNews_type() == 3) {
                    cls = News_zhaopin_detail_activity.class;
                } else {
                    cls = M_News_DetailsActivity.class;
                }
                Intent intent = new Intent(ct, cls);
                // Both the type and the id travel under the keys "new_type" and "new_id" so the
                // target screen can load the item.
                intent.putExtra("new_type", bean.getNews_type());
                intent.putExtra("new_id", bean.getNews_id());
                ct.startActivity(intent);
            }
        });
        // 长按删除
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // The id and type are turned into strings for the callback.
                    listener.cancel("" + bean.getNews_id(), "" + bean.getNews_type(), v);
                }
                // Returning true consumes the long press, even without a listener, so the ordinary
                // click does not also fire.
                return true;
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundedImageView circle_stage_bg_concertimg;// 封面图
        TextView concert_title;   // 标题
        TextView circlelist_palynum;// 浏览量
        TextView circlelist_commentnum;// 评论数
        TextView circlelist_timeago;// 时间
    }

    /**
     * Callback for a long press, given the item's id and type as strings and the pressed row view.
     */
    public interface onListViewItemClickListener {
        void cancel(String newsId, String newsType, View view);
    }

    public void setOnMyClickListener(onListViewItemClickListener l) {
        this.listener = l;
    }
}
