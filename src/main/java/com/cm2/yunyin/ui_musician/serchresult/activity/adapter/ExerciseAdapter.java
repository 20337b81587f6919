/*
 * Binds activity search result rows from ActivityListBean items: picture, title, time and
 * description. Rows are reused through a ViewHolder kept in the view's tag. Each call rewrites all
 * four views and turns null fields into empty text.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.ActivityListBean;

/**
 * 搜索结果-活动：图片、标题、时间、简介
 */
public class ExerciseAdapter extends MyBaseAdapter<ActivityListBean> {

    public ExerciseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ct, R.layout.m_item_search_exercise, null);
            holder.activity_pic = (ImageView) convertView.findViewById(R.id.activity_pic);
            holder.activity_title = (TextView) convertView.findViewById(R.id.activity_title);
            holder.activity_time = (TextView) convertView.findViewById(R.id.activity_time);
            holder.activity_desc = (TextView) convertView.findViewById(R.id.activity_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActivityListBean bean = getItem(position);
        // activity_pic may hold several comma-separated names, and only the first is loaded, e.g.
        // "a.jpg,b.jpg" loads a.jpg. A null value sends an empty string instead of a prefixed
        // path.
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(bean.activity_pic == null ? ""
                : Constants.Image_Doload_Path + bean.activity_pic.split(",")[0], holder.activity_pic);
        // Falls back to activity_name only when activity_title is null; an empty title is kept and
        // shown as empty.
        String title = bean.activity_title != null ? bean.activity_title : bean.activity_name;
        holder.activity_title.setText(title == null ? "" : title);
        holder.activity_time.setText(bean.activity_time == null ? "" : bean.activity_time);
        holder.activity_desc.setText(bean.activity_desc == null ? "" : bean.activity_desc);
        return convertView;
    }

    class ViewHolder {
        ImageView activity_pic;// 图片
        TextView activity_title;// 标题
        TextView activity_time;// 时间
        TextView activity_desc;// 简介
    }
}
