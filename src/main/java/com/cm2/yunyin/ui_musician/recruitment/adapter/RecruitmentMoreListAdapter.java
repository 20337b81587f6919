/*
 * Binds recruitment list rows: each row shows a cover image, a name, a sign-up count and a
 * shortened time, all taken from one RecruitmentListBean. getView inflates the row layout only
 * when no recycled view is given. It keeps the child views in a ViewHolder stored as the view's
 * tag. It then sets every field on each call, so a recycled row never keeps the previous item's
 * text.
 */
package com.cm2.yunyin.ui_musician.recruitment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentListBean;

/**
 * 热门征集列表：封面、名称、报名人数、发布时间
 */
public class RecruitmentMoreListAdapter extends MyBaseAdapter<RecruitmentListBean> {

    public RecruitmentMoreListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ct, R.layout.m_item_recruitment_more_list, null);
            holder.iv_recruit_img = (ImageView) convertView.findViewById(R.id.iv_recruit_img);
            holder.tv_recruit_name = (TextView) convertView.findViewById(R.id.tv_recruit_name);
            holder.tv_recruit_count = (TextView) convertView.findViewById(R.id.tv_recruit_count);
            holder.tv_recruit_time = (TextView) convertView.findViewById(R.id.tv_recruit_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecruitmentListBean bean = getItem(position);
        // A null image name sends an empty string to the loader instead of the prefixed path, so
        // the bare prefix is never loaded.
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg(
                bean.image == null ? "" : Constants.Image_Doload_Path + bean.image, holder.iv_recruit_img);
        holder.tv_recruit_name.setText(bean.name == null ? "" : bean.name);
        // A null count shows as "0人报名"; any other value is used as given, e.g. "12" becomes
        // "12人报名".
        holder.tv_recruit_count.setText((bean.signUpCount == null ? "0" : bean.signUpCount) + "人报名");
        String time = bean.update_time;
        // Keeps only the first ten characters of a longer time string. A value of ten characters
        // or fewer is shown whole, and null becomes empty text below.
        if (time != null && time.length() > 10) {
            time = time.substring(0, 10);
        }
        holder.tv_recruit_time.setText(time == null ? "" : time);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_recruit_img;// 封面
        TextView tv_recruit_name;// 名称
        TextView tv_recruit_count;// 报名人数
        TextView tv_recruit_time;// 时间
    }
}
