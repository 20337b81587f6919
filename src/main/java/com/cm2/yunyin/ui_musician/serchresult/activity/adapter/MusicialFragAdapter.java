/*
 * Binds musician search rows from TeacherListBean items: round avatar, name, intro and info, with
 * the time view cleared. Tapping a row opens that user's personal home page. Rows are reused
 * through a ViewHolder, so every view is set on each bind, including the default avatar and the
 * empty time text.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.TeacherListBean;
import com.cm2.yunyin.widget.CircleImageView;

/**
 * 搜索结果-音乐人：头像、名字、简介；点击进入个人主页
 */
public class MusicialFragAdapter extends MyBaseAdapter<TeacherListBean> {

    public MusicialFragAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ct, R.layout.m_item_musician_list, null);
            holder.civ_teacher_head = (CircleImageView) convertView.findViewById(R.id.actor_head);
            holder.tv_teacher_name_intro = (TextView) convertView.findViewById(R.id.tv_teacher_name_intro);
            holder.tv_teacher_profession = (TextView) convertView.findViewById(R.id.tv_teacher_profession);
            holder.tv_teacher_info = (TextView) convertView.findViewById(R.id.tv_teacher_info);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TeacherListBean bean = getItem(position);
        // Loads the avatar only when StringUtil accepts the URL. Otherwise it sets the default
        // head image, which also replaces any avatar left by a reused row.
        if (StringUtil.isNotNull(bean.user_avatar)) {
            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar, holder.civ_teacher_head);
        } else {
            holder.civ_teacher_head.setImageResource(R.mipmap.u_default_head_img);
        }
        // Uses teacher_name when StringUtil accepts it and user_name otherwise; if that is also
        // null, the name is empty.
        String name = StringUtil.isNotNull(bean.teacher_name) ? bean.teacher_name : bean.user_name;
        holder.tv_teacher_name_intro.setText(name == null ? "" : name);
        holder.tv_teacher_profession.setText(bean.teacher_intro == null ? "" : bean.teacher_intro);
        holder.tv_teacher_info.setText(bean.teacher_info == null ? "" : bean.teacher_info);
        // Always cleared here, so the time view shows no text in this list.
        holder.tv_time.setText("");

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The user's id is passed under the key "concertId", which is the key used here to
                // open PersonHomePageActivity.
                bundle.putString("concertId", bean.user_id);
                UIManager.turnToAct(ct, PersonHomePageActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        CircleImageView civ_teacher_head;
        TextView tv_teacher_name_intro;
        TextView tv_teacher_profession;
        TextView tv_teacher_info;
        TextView tv_time;
    }
}
