/*
 * Binds user search results from UserInfo items: avatar, display name and an identity label. A row
 * tap routes on the same fields. Students go to the student home page, and everyone else goes to
 * one of two teacher detail screens chosen by educationStatus. Views are cached in a ViewHolder
 * and all rewritten on each bind, with the default head image set when there is no avatar.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.cm2.yunyin.widget.CircleImageView;

/**
 * 按名字搜索用户的结果：头像、名字、身份；点击进入老师详情或学生主页
 */
public class SearchResultAdapter extends MyBaseAdapter<UserInfo> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ct, R.layout.m_item_search_result, null);
            holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_identity = (TextView) convertView.findViewById(R.id.tv_identity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfo user = getItem(position);
        // Prefers name and falls back to user_name when StringUtil rejects name; a null result
        // shows as empty.
        String name = StringUtil.isNotNull(user.name) ? user.name : user.user_name;
        holder.tv_name.setText(name == null ? "" : name);
        // Only identity "1" counts as a student; any other value, null included, is labelled 老师.
        // It is computed once per bind and captured, so the click handler routes the same way the
        // label reads.
        final boolean isStudent = "1".equals(user.identity);
        holder.tv_identity.setText(isStudent ? "学员" : "老师");
        if (StringUtil.isNotNull(user.headIco)) {
            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(user.headIco, holder.civ_head);
        } else {
            holder.civ_head.setImageResource(R.mipmap.u_default_head_img);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Students open StudentHomepageAct with isMyHome 1 and the id as "userId". For
                // other users, educationStatus "1" or "3" opens MusicianDetailActivity, and any
                // other value, null included, opens TeacherDetailActivity. Both of these get the
                // user id as the "id" extra.
                if (isStudent) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isMyHome", 1);
                    bundle.putString("userId", user.id);
                    UIManager.turnToAct(ct, StudentHomepageAct.class, bundle);
                } else if ("1".equals(user.educationStatus) || "3".equals(user.educationStatus)) {
                    Intent intent = new Intent(ct, MusicianDetailActivity.class);
                    intent.putExtra("id", user.id);
                    ct.startActivity(intent);
                } else {
                    Intent intent = new Intent(ct, TeacherDetailActivity.class);
                    intent.putExtra("id", user.id);
                    ct.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CircleImageView civ_head;// 头像
        TextView tv_name;// 名字
        TextView tv_identity;// 身份
    }
}
