/*
 * Binds one row per course a teacher has with a student. Each row shows a pay-to-end date range,
 * the course name, a status label and colour, an optional close button, and a nested list of learn
 * entries. The nested list is built by SkStuLeaningEndAdapter into a LinearLayout. The adapter is
 * the click listener for every row's close button. The row position travels in the button tag and
 * is turned back into a course only when the hosting context is TeacherSKStudentRecordActivity.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSKStudentRecordActivity;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_musician.main.viewgroup.VGSingleAdapter;
import com.cm2.yunyin.ui_musician.main.viewgroup.VGUtil;
import com.cm2.yunyin.ui_musician.main.viewgroup.VGViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SkStuLeaningEndTitleAdapter extends VGSingleAdapter<LearnListResponse.CourseBean> implements View.OnClickListener {
    /**
     * Kept so onClick can check the host activity type, and so each nested adapter is built with
     * the same context.
     */
    private Context context;
    public SkStuLeaningEndTitleAdapter(Context context, List<LearnListResponse.CourseBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.learning_t_close_c_of_stu_btn) {
            // The tag holds the position set in onBindViewHolder, so the int cast matches and
            // getDatas().get(pos) picks the course of the tapped row.
            int pos = (int) v.getTag();
            if (context instanceof TeacherSKStudentRecordActivity) {
                TeacherSKStudentRecordActivity act = (TeacherSKStudentRecordActivity) context;
                act.teacherCloseCourseOfStu(getDatas().get(pos), pos);
            }
        }
    }

    /**
     * Turns a timestamp in yyyy-MM-dd HH:mm:ss form into yyyy.MM.dd. Any text that fails to parse,
     * null included, is logged and gives an empty string, so the range can read just " - ".
     */
    private String formatTime(String time) {
        String res = "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = formatter.parse(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            res = sdf.format(date);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }

    @Override
    public void onBindViewHolder(ViewGroup parent, VGViewHolder holder, LearnListResponse.CourseBean courseBean, int position) {
        holder.setText(R.id.learning_start_time_txt,
                String.format("%1$s - %2$s", formatTime(courseBean.payTime), formatTime(courseBean.endTime)));
        holder.setText(R.id.learning_class_name_txt, courseBean.courseName);
        Button closeBtn = (Button) holder.getView(R.id.learning_t_close_c_of_stu_btn);
        closeBtn.setOnClickListener(this);
        closeBtn.setTag(position);
        TextView statusTxt = (TextView) holder.getView(R.id.learning_status_txt);
        String status = "正在学习";
        // Any status above 1 counts as ended; 0 and 1 keep the 正在学习 (learning) label. The text
        // colour below uses the same cutoff: grey when ended, orange otherwise.
        if (courseBean.status > 1) {
            status = "课程结束";
        }
        statusTxt.setText(status);

        //正在上课可以关闭课程
        if (courseBean.payCount > 1) {
            //判定已经失效
            if (courseBean.status >= 2) {
               // The close button shows only when payCount is above 1 and status is below 2, for
               // example payCount 2 with status 1. A single payment hides it whatever the status.
               closeBtn.setVisibility(View.GONE);
            } else {
                closeBtn.setVisibility(View.VISIBLE);
            }
        } else {
            //直接不会显示 老师关闭的按钮
            closeBtn.setVisibility(View.GONE);
        }

        statusTxt.setTextColor(Color.parseColor(courseBean.status > 1 ? "#999999" : "#eb921e"));

        //分隔线
        View dividerView = holder.getView(R.id.learning_child_divider);
        // Only the last row has its divider hidden.
        if (position == getDatas().size() - 1) {
            dividerView.setVisibility(View.GONE);
        }

        //添加子布局
        LinearLayout listView = (LinearLayout) holder.getView(R.id.learning_child_list_view);
        // Each bind builds a new nested adapter over this course's learnList and binds it into the
        // child LinearLayout.
        new VGUtil.Builder().setParent(listView)
                .setAdapter(new SkStuLeaningEndAdapter(
                        context, courseBean.learnList, R.layout.item_sk_learning_class))
                .build().bind();
    }
}
