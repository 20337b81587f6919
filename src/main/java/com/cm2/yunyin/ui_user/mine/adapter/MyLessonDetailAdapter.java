/*
 * Fills one row per MyLessonDetailBean and turns its study_status into which of three sections are
 * shown: an info line with icon and time, a teacher sign-in line, and a make-up sign-in panel with
 * agree and refuse buttons. The buttons do not act on their own. Each posts a
 * U_MyLessonDetial_SignInConfirm carrying the bean id and an action code on the default EventBus.
 * Rows are reused through a ViewHolder kept in the view tag.
 */
package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_MyLessonDetial_SignInConfirm;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.MyLessonDetailBean;

import org.greenrobot.eventbus.EventBus;

public class MyLessonDetailAdapter extends MyBaseAdapter<MyLessonDetailBean> {
    private Context mContext;
    private LayoutInflater mInflater;

    public MyLessonDetailAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.u_item_my_lesson_detail, null);
            holder.tv_show_info = convertView.findViewById(R.id.tv_show_info);
            holder.tv_show_time = convertView.findViewById(R.id.tv_show_time);
            holder.tv_lesson_confirm = convertView.findViewById(R.id.tv_lesson_confirm);
            holder.tv_sign_time = convertView.findViewById(R.id.tv_sign_time);
            holder.tv_fix_sign_time = convertView.findViewById(R.id.tv_fix_sign_time);
            holder.tv_fix_sign_refuse = convertView.findViewById(R.id.tv_fix_sign_refuse);
            holder.tv_fix_sign_agree = convertView.findViewById(R.id.tv_fix_sign_agree);
            holder.tv_is_fix_sign = convertView.findViewById(R.id.tv_is_fix_sign);
            holder.ll_show_info = convertView.findViewById(R.id.ll_show_info);
            holder.ll_show_signin = convertView.findViewById(R.id.ll_show_signin);
            holder.ll_show_fix_sign = convertView.findViewById(R.id.ll_show_fix_sign);
            holder.iv_index = convertView.findViewById(R.id.iv_index);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyLessonDetailBean bean = getItemList().get(position);

        // Status 1 is a lesson awaiting the user's confirmation. It is the only branch that shows
        // the confirm button; it hides the time line and uses past_time as the sign-in time.
        if (bean.study_status == 1) {
            //待确认课时
            holder.ll_show_info.setVisibility(View.VISIBLE);
            // Statuses 1 and 3 share the make-up icon, 2 and 5 share the complete icon, and 4
            // alone uses the refuse icon.
            holder.iv_index.setImageResource(R.mipmap.u_my_lesson_fix_sign);
            holder.tv_show_info.setText("教师已完成第" + bean.count + "次课");
            holder.tv_show_time.setVisibility(View.GONE);
            holder.tv_lesson_confirm.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so a recycled row posts the id of the bean
            // now shown; bean is final so the anonymous class can capture it. Code 2 marks a
            // lesson confirmation.
            holder.tv_lesson_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    U_MyLessonDetial_SignInConfirm event = new U_MyLessonDetial_SignInConfirm(bean.id,2);
                    EventBus.getDefault().post(event);
                }
            });
            holder.ll_show_signin.setVisibility(View.VISIBLE);
            //设置是否补签
            holder.tv_is_fix_sign.setText("教师签到");
            //设置签到时间
            holder.tv_sign_time.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(bean.past_time)) {
                holder.tv_sign_time.setText(bean.past_time);
            } else {
                holder.tv_sign_time.setText("");
            }

            // The make-up panel is hidden in every status except 3, so its agree and refuse
            // listeners can only be clicked on status 3 rows.
            holder.ll_show_fix_sign.setVisibility(View.GONE);

        } else if (bean.study_status == 2) {
            //已付款
            holder.ll_show_info.setVisibility(View.VISIBLE);
            // Status 2 is a paid lesson. The info line shows assign_time in place of the confirm
            // button, and the sign-in line shows past_time as in status 1.
            holder.iv_index.setImageResource(R.mipmap.u_my_lesson_complete);
            holder.tv_show_info.setText("教师完成第" + bean.count + "次课程,已付款");
            holder.tv_show_time.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(bean.assign_time)) {
                holder.tv_show_time.setText(bean.assign_time);
            } else {
                holder.tv_show_time.setText("");
            }
            holder.tv_lesson_confirm.setVisibility(View.GONE);
            holder.ll_show_signin.setVisibility(View.VISIBLE);
            //设置是否补签
            holder.tv_is_fix_sign.setText("教师签到");
            //设置签到时间
            holder.tv_sign_time.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(bean.past_time)) {
                holder.tv_sign_time.setText(bean.past_time);
            } else {
                holder.tv_sign_time.setText("");
            }
            holder.ll_show_fix_sign.setVisibility(View.GONE);
        } else if (bean.study_status == 3) {
            //补签到
            holder.ll_show_info.setVisibility(View.VISIBLE);
            // Status 3 is a pending make-up request. The sign-in line is hidden, and past_time
            // moves to the panel's own time field.
            holder.iv_index.setImageResource(R.mipmap.u_my_lesson_fix_sign);
            holder.tv_show_info.setText("教师申请补签到");
            holder.tv_show_time.setVisibility(View.GONE);
            holder.tv_lesson_confirm.setVisibility(View.GONE);
            // Hiding the sign-in line is enough here, because statuses 1, 2, 4 and 5 set its label
            // and time again whenever they show it.
            holder.ll_show_signin.setVisibility(View.GONE);

            holder.ll_show_fix_sign.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(bean.past_time)) {
                holder.tv_fix_sign_time.setText(bean.past_time);
            } else {
                holder.tv_fix_sign_time.setText("");
            }

            // Agree posts code 3 and refuse posts code 4, each with this bean's id. Both are
            // rebound on every call for the same reuse reason as the confirm button.
            holder.tv_fix_sign_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    U_MyLessonDetial_SignInConfirm event = new U_MyLessonDetial_SignInConfirm(bean.id,3);
                    EventBus.getDefault().post(event);
                }
            });

            holder.tv_fix_sign_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    U_MyLessonDetial_SignInConfirm event = new U_MyLessonDetial_SignInConfirm(bean.id,4);
                    EventBus.getDefault().post(event);
                }
            });
        }else if (bean.study_status == 4){
            //补签拒绝
            holder.ll_show_info.setVisibility(View.VISIBLE);
            // Statuses 4 and 5 are the refused and accepted outcomes of a make-up request. Both
            // mark the sign-in label as a make-up and show assign_time and past_time as status 2
            // does, and they differ only in icon and info text.
            holder.iv_index.setImageResource(R.mipmap.u_my_lesson_index_refuse);
            holder.tv_show_info.setText("申请补签已拒绝");
            holder.tv_show_time.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(bean.assign_time)) {
                holder.tv_show_time.setText(bean.assign_time);
            } else {
                holder.tv_show_time.setText("");
            }
            holder.tv_lesson_confirm.setVisibility(View.GONE);
            holder.ll_show_signin.setVisibility(View.VISIBLE);
            //设置是否补签
            holder.tv_is_fix_sign.setText("教师签到 (补签)");
            //设置签到时间
            holder.tv_sign_time.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(bean.past_time)) {
                holder.tv_sign_time.setText(bean.past_time);
            } else {
                holder.tv_sign_time.setText("");
            }
            holder.ll_show_fix_sign.setVisibility(View.GONE);
        }else if (bean.study_status == 5){
            //补签成功
            holder.ll_show_info.setVisibility(View.VISIBLE);
            holder.iv_index.setImageResource(R.mipmap.u_my_lesson_complete);
            holder.tv_show_info.setText("教师已完成第" + bean.count + "次课 (补签)" );
            holder.tv_show_time.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(bean.assign_time)) {
                holder.tv_show_time.setText(bean.assign_time);
            } else {
                holder.tv_show_time.setText("");
            }
            holder.tv_lesson_confirm.setVisibility(View.GONE);
            holder.ll_show_signin.setVisibility(View.VISIBLE);
            //设置是否补签
            holder.tv_is_fix_sign.setText("教师签到 (补签)");
            //设置签到时间
            holder.tv_sign_time.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(bean.past_time)) {
                holder.tv_sign_time.setText(bean.past_time);
            } else {
                holder.tv_sign_time.setText("");
            }
            holder.ll_show_fix_sign.setVisibility(View.GONE);
        }else {
            //其他
            holder.ll_show_info.setVisibility(View.GONE);
            // Any other status hides all three sections, so the row shows no lesson details.
            holder.ll_show_signin.setVisibility(View.GONE);
            holder.ll_show_fix_sign.setVisibility(View.GONE);
        }


        return convertView;
    }

    static class ViewHolder {
        private TextView tv_show_info, tv_show_time, tv_lesson_confirm, tv_sign_time, tv_fix_sign_time,
                tv_fix_sign_refuse, tv_fix_sign_agree, tv_is_fix_sign;
        private LinearLayout ll_show_info, ll_show_signin, ll_show_fix_sign;
        private ImageView iv_index;
    }

}
