/*
 * Feeds a list of shared videos, one row per entry. Each row has a 16:9 cover image, a like count
 * and icon, optional text and a date label, on backgrounds that alternate by row parity. getView
 * fills the row from the entry and asks setDateText to show the day and month only when the
 * entry's date differs from the previous row's, so a run of same-day rows shows a single label.
 * Tapping the cover opens ShowMeVideoPlayActivity with the entry and its position, and entries
 * without video_recording ignore the tap.
 */
package com.cm2.yunyin.ui_musician.showme.adapter;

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
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.showme.activity.ShowMeVideoPlayActivity;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ShowMeVideoListAdapter
 * @Description: TODO(招募模块-分享视频播放列表适配器)
 */
public class ShowMeVideoListAdapter extends BaseAdapter {
    Context context;
    List<ShowMeListBean> list;
    int width = 0;

    public ShowMeVideoListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // Cover width in pixels. For example, on a 1080 px screen at density 3, 130 dp is 390 px,
        // leaving 690 px.
        width = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 130);
    }

    /**
     * Takes the caller's list as is and does not notify the view, so the caller must call
     * notifyDataSetChanged. A null list counts as empty.
     */
    public void setList(List<ShowMeListBean> list) {
        this.list = list;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_item_showme_fragment_videos_listview, null);
            holder.ll_item_bg = (LinearLayout) convertView.findViewById(R.id.ll_item_bg);
            holder.ll_zan_layout = (LinearLayout) convertView.findViewById(R.id.ll_zan_layout);
            holder.m_showme_item_image_rl = (RelativeLayout) convertView.findViewById(R.id.m_showme_item_image_rl);
            holder.m_showme_item_image = (ImageView) convertView.findViewById(R.id.m_showme_item_image);
            holder.m_showme_item_iv_zan = (ImageView) convertView.findViewById(R.id.m_showme_item_iv_zan);
            holder.m_showme_item_tv_zanmnum = (TextView) convertView.findViewById(R.id.m_showme_item_tv_zanmnum);
            holder.m_showme_item_tv_content = (TextView) convertView.findViewById(R.id.m_showme_item_tv_content);
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            ViewGroup.LayoutParams params = holder.m_showme_item_image_rl.getLayoutParams();
            // Integer division runs before the multiply, so 690 / 16 = 43 and the height is 43 * 9
            // = 387 px rather than 388. Sizes are set once per inflated row.
            params.height = width / 16 * 9;
            params.width = width;
            holder.m_showme_item_image_rl.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = holder.m_showme_item_image.getLayoutParams();
            params2.height = width / 16 * 9;
            params2.width = width;
            holder.m_showme_item_image.setLayoutParams(params2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // item背景色设置
        if (position % 2 == 0) {
            // Even positions use m_allpage_bg_color and odd ones m_allpage_bg_color_deeper_ll.
            // This is recomputed on every bind because recycled rows move between positions.
            holder.ll_item_bg.setBackgroundColor(context.getResources().getColor(R.color.m_allpage_bg_color));
        } else {
            holder.ll_item_bg.setBackgroundColor(context.getResources().getColor(R.color.m_allpage_bg_color_deeper_ll));
        }

        final ShowMeListBean bean = list.get(position);
        // A null video_image is passed to the loader as an empty URL.
        String url = bean.video_image == null ? "" : bean.video_image;
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg(url, holder.m_showme_item_image);
        // 点赞数
        if (bean.count_praise < 1) {
            holder.ll_zan_layout.setVisibility(View.GONE);
        } else {
            holder.ll_zan_layout.setVisibility(View.VISIBLE);
        }
        // The text is set even when the like layout is hidden for counts below 1.
        holder.m_showme_item_tv_zanmnum.setText(bean.count_praise + "");
        // 是否点赞
        if (bean.is_praise != null && bean.is_praise.equals("1")) {
            // 1点赞
            holder.m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_checked);
        } else {
            holder.m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_unchecked);
        }
        // 视频描述
        if (!TextUtils.isEmpty(bean.text_content)) {
            holder.m_showme_item_tv_content.setVisibility(View.VISIBLE);
            holder.m_showme_item_tv_content.setText(bean.text_content);
        } else {
            // Null or empty text hides the description view instead of leaving a blank line.
            holder.m_showme_item_tv_content.setVisibility(View.GONE);
        }
        // 日期显示处理
        if (position == 0) {
            // The first row has no predecessor, so setDateText gets null and shows a date.
            setDateText(bean.add_time, null, holder.tv_day, holder.tv_month);
        } else {
            try {
                // Compares with the previous row's add_time. If anything here throws, the row
                // falls back to showing its date as if it were first.
                setDateText(bean.add_time, list.get(position - 1).add_time, holder.tv_day, holder.tv_month);
            } catch (Exception e) {
                setDateText(bean.add_time, null, holder.tv_day, holder.tv_month);
            }
        }

        // item Click
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // 视频图片Click-跳转播放视频界面
        holder.m_showme_item_image_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without video_recording ignore the tap. Otherwise the player receives the
                // entry as "VIDEO_BEAN" and its index as "VIDEO_POSITION".
                if (bean == null || bean.video_recording == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("VIDEO_BEAN", bean);
                bundle.putInt("VIDEO_POSITION", position);
                UIManager.turnToAct(context, ShowMeVideoPlayActivity.class, bundle);
            }
        });
        return convertView;
    }

    // 视频所属的月和天
    private void setDateText(String currTime, String preTime, TextView tv_day, TextView tv_month) {
        // currTime must be non-null with at least 10 characters. The first 10 are the date key,
        // characters 5-6 the month and 8-9 the day. This substring is outside the try, so a
        // shorter value throws to the caller.
        String currDate = currTime.substring(0, 10);
        try {
            // A null or short preTime throws here, and the empty catch falls through to show the
            // date, which is how the first row and the fallback path get a label.
            String preDate = preTime.substring(0, 10);
            if (currDate.equals(preDate)) {
                // 与前一个视频的日期相同时，不显示日期
                tv_day.setVisibility(View.GONE);
                tv_month.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {

        }
        String month = currTime.substring(5, 7);
        String day = currTime.substring(8, 10);
        // A leading zero is dropped from the month, so "03" becomes "3" and shows as "3月", while
        // the day keeps its two digits.
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        // A value of 0 days ago shows only 今天 and 1 shows only 昨天, with the month hidden. Any
        // other value, including a negative one, shows the day and the month.
        long howMuchDaysAgo = DateUtil.getHowMuchDaysAgo(currTime);
        if (howMuchDaysAgo == 0) {
            // 今天
            tv_day.setVisibility(View.VISIBLE);
            tv_month.setVisibility(View.GONE);
            tv_day.setText("今天");
        } else if (howMuchDaysAgo == 1) {
            // 月和天显示“昨天”
            tv_day.setVisibility(View.VISIBLE);
            tv_month.setVisibility(View.GONE);
            tv_day.setText("昨天");
        } else if (howMuchDaysAgo > 1) {
            // 显示月和天
            tv_day.setVisibility(View.VISIBLE);
            tv_month.setVisibility(View.VISIBLE);
            tv_day.setText(day);
            tv_month.setText(month + "月");
        } else {
            // 显示月和天
            tv_day.setVisibility(View.VISIBLE);
            tv_month.setVisibility(View.VISIBLE);
            tv_day.setText(day);
            tv_month.setText(month + "月");
        }

    }

    class ViewHolder {
        // 日期（天、月）
        TextView tv_day;
        TextView tv_month;
        // 列表item的背景色
        LinearLayout ll_item_bg;

        RelativeLayout m_showme_item_image_rl;
        ImageView m_showme_item_image;
        ImageView m_showme_item_iv_zan;
        TextView m_showme_item_tv_zanmnum;
        TextView m_showme_item_tv_content;
        LinearLayout ll_zan_layout;
    }
}
