/*
 * Lists a teacher's courses to choose from. Each row shows the course name and, when one is
 * recorded, the last teaching time after the label 上次授课于 (last taught on).
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_user.main.adapter.base.CommonAdapter;
import com.cm2.yunyin.ui_user.main.adapter.base.ViewHolder;

import java.util.List;

public class SkTeacherChoseCourseAdapter extends CommonAdapter<LearnListResponse.CourseBean> {
    public SkTeacherChoseCourseAdapter(Context context, List<LearnListResponse.CourseBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, int position, LearnListResponse.CourseBean courseBean) {
        holder.setText(R.id.item_t_sign_chose_course_txt, courseBean.courseName);
        // A null time becomes an empty string so the label never shows "null". The time row is
        // then hidden for a null or empty time.
        holder.setText(R.id.item_t_sign_chose_course_time_txt, "上次授课于"+(courseBean.tSignTime == null ? "" : courseBean.tSignTime));
        holder.getView(R.id.item_t_sign_chose_course_time_txt).setVisibility(
                TextUtils.isEmpty(courseBean.tSignTime) ? View.GONE : View.VISIBLE);
    }
}
