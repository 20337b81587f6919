/*
 * Renders one list that stacks a musician's in-progress course orders above the ended ones, with a
 * single adapter over two separate lists. setList_Notify replaces both lists and triggers a
 * redraw. getCount sums their sizes into the fields x and y, and getView uses x to decide whether
 * a row position belongs to the in-progress list or to the ended list. Row taps go to the
 * registered listeners with an index into the list the row came from, not the overall list
 * position, through a Do variant for in-progress rows or an End variant for ended rows. Only the
 * first row of each section shows its section label.
 */
package com.cm2.yunyin.ui_musician.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_musician.course.bean.MyCoursersOrdersBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCoursersOrdersDoingAndHistoryListAdapter extends BaseAdapter {
    Context context;
    List<MyCoursersOrdersBean> list_doing;//在进行中的
    List<MyCoursersOrdersBean> list_dhistory;//历史中的
    OnStopLessonClickListener onStopLessonClickListener;
    OnCallPhoneClickListener onCallPhoneClickListener;
    /**
     * Number of in-progress rows, written only by getCount. getView reads it as the boundary
     * between the two sections, so it reflects whichever list sizes getCount last saw.
     */
    int x = 0;
    /**
     * Number of ended rows, also set in getCount; getView never reads it.
     */
    int y = 0;

    OnCourseItemClickListener courseItemClickListener;


    public void setCourseItemClickListener(OnCourseItemClickListener courseItemClickListener) {
        this.courseItemClickListener = courseItemClickListener;
    }

    public OnCourseItemClickListener getCourseItemClickListener() {
        return courseItemClickListener;
    }

    /**
     * Row-tap callbacks: the Do variant receives an index into getList_doing(), and the End
     * variant receives an index into getList_dhistory().
     */
    public interface OnCourseItemClickListener {
        void onCourseItem_Do_Click(int position);

        void onCourseItem_End_Click(int position);
    }


    public void setOnStopLessonClickListener(OnStopLessonClickListener onStopLessonClickListener) {
        this.onStopLessonClickListener = onStopLessonClickListener;
    }

    public void setOnCallPhoneClickListener(OnCallPhoneClickListener onCallPhoneClickListener) {
        this.onCallPhoneClickListener = onCallPhoneClickListener;
    }

    public MyCoursersOrdersDoingAndHistoryListAdapter(Context context) {
        this.context = context;
        list_doing = new ArrayList<>();
        list_dhistory = new ArrayList<>();
    }

    /**
     * Stores both lists by reference, so later changes to them appear on the next redraw. Either
     * list may be null, which getCount treats as empty.
     */
    public void setList_Notify(List<MyCoursersOrdersBean> list_doing, List<MyCoursersOrdersBean> list_history) {
        this.list_doing = list_doing;
        this.list_dhistory = list_history;
        notifyDataSetChanged();
    }

    public List<MyCoursersOrdersBean> getList_dhistory() {
        return list_dhistory;
    }

    public List<MyCoursersOrdersBean> getList_doing() {
        return list_doing;
    }

    /**
     * Also refreshes x and y as a side effect. For example, 2 in-progress and 3 ended orders give
     * x=2, y=3 and a total of 5 rows.
     */
    @Override
    public int getCount() {
        x = list_doing == null ? 0 : list_doing.size();
        y = list_dhistory == null ? 0 : list_dhistory.size();
        return x + y;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions 0..x-1 map to list_doing, and positions x..x+y-1 map to list_dhistory at position
     * - x. With x=2, position 3 shows ended order 1. Every click listener is rebound on each call,
     * because a recycled row may have belonged to the other section.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Its child views are looked up
        // once and cached in a ViewHolder on the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.m_item_minecoursersorders_doingandhistorylist, null);
            holder.coueserorder_student_avater = (NetWorkImageView) view.findViewById(R.id.coueserorder_student_avater);
            holder.coueserorder_study_courserdoingtype = (TextView) view.findViewById(R.id.coueserorder_study_courserdoingtype);
            holder.coueserorder_study_time = (TextView) view.findViewById(R.id.coueserorder_study_time);
            holder.coueserorder_student_name = (TextView) view.findViewById(R.id.coueserorder_student_name);
            holder.coueserorder_student_sex = (TextView) view.findViewById(R.id.coueserorder_student_sex);
            holder.coueserorder_student_age = (TextView) view.findViewById(R.id.coueserorder_student_age);
            holder.coueserorder_study_coursername = (TextView) view.findViewById(R.id.coueserorder_study_coursername);
            holder.coueserorder_study_teachtype = (TextView) view.findViewById(R.id.coueserorder_study_teachtype);
            holder.coueserorder_study_introduction_singletime = (TextView) view.findViewById(R.id.coueserorder_study_introduction_singletime);
            holder.coueserorder_study_introduction_counts = (TextView) view.findViewById(R.id.coueserorder_study_introduction_counts);
            holder.coueserorder_study_introduction_sumprice = (TextView) view.findViewById(R.id.coueserorder_study_introduction_sumprice);
            holder.ll_coueserorder_study_stopcourser = (LinearLayout) view.findViewById(R.id.ll_coueserorder_study_stopcourser);
            holder.ll_coueserorder_study_callstudent = (LinearLayout) view.findViewById(R.id.ll_coueserorder_study_callstudent);         //打电话
            holder.coueserorder_stuent_adress = (TextView) view.findViewById(R.id.coueserorder_stuent_adress);
            holder.coueserorder_stuent_remark = (TextView) view.findViewById(R.id.coueserorder_stuent_remark);
            holder.coueserorder_stuent_adress_ll = (LinearLayout) view.findViewById(R.id.coueserorder_stuent_adress_ll);
            view.setTag(holder);
        } else {
            // Recycled rows reuse the cached holder, so every visibility and text below has to be
            // reassigned each time to avoid showing the previous row's state.
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MyCoursersOrdersBean mydata;
        // With no in-progress orders, every row is an ended order and position is already the
        // history index, so the ended label goes on row 0.
        if (x <= 0) {
            mydata = list_dhistory.get(position);
            // Ended orders never show the stop-lesson button.
            holder.ll_coueserorder_study_stopcourser.setVisibility(View.GONE);
            holder.ll_coueserorder_study_callstudent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCallPhoneClickListener != null) {
                        onCallPhoneClickListener.onCallPhone_End_Click(position);
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseItemClickListener != null) {
                        courseItemClickListener.onCourseItem_End_Click(position);
                    }
                }
            });
            // Only the first row of the section carries the section label; the other rows hide it,
            // so each group has exactly one heading.
            if (position == 0) {
                holder.coueserorder_study_courserdoingtype.setVisibility(View.VISIBLE);
                holder.coueserorder_study_courserdoingtype.setText("已结束");
            } else {
                holder.coueserorder_study_courserdoingtype.setVisibility(View.GONE);
            }
        } else if (position >= x) {
            // Ended rows after the in-progress ones: the history index is position - x, and the
            // callbacks receive that same offset index rather than the list position.
            mydata = list_dhistory.get(position - x);
            holder.ll_coueserorder_study_stopcourser.setVisibility(View.GONE);
            holder.ll_coueserorder_study_callstudent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCallPhoneClickListener != null) {
                        onCallPhoneClickListener.onCallPhone_End_Click(position - x);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseItemClickListener != null) {
                        courseItemClickListener.onCourseItem_End_Click(position - x);
                    }
                }
            });
            // position == x is the first ended row, so it carries the ended label.
            if (position == x) {
                holder.coueserorder_study_courserdoingtype.setVisibility(View.VISIBLE);
                holder.coueserorder_study_courserdoingtype.setText("已结束");
            } else {
                holder.coueserorder_study_courserdoingtype.setVisibility(View.GONE);
            }
        } else {
            // In-progress row: position indexes list_doing directly, and the stop-lesson button is
            // made visible and wired.
            mydata = list_doing.get(position);
            //进行中的下单班级
            holder.ll_coueserorder_study_stopcourser.setVisibility(View.VISIBLE);
            holder.ll_coueserorder_study_callstudent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCallPhoneClickListener != null) {
                        onCallPhoneClickListener.onCallPhone_Do_Click(position);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseItemClickListener != null) {
                        courseItemClickListener.onCourseItem_Do_Click(position);
                    }
                }
            });
            // Stopping a lesson is offered only on in-progress rows, and the listener receives the
            // list_doing index.
            holder.ll_coueserorder_study_stopcourser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStopLessonClickListener != null) {
                        onStopLessonClickListener.onStopLessonClick(position);
                    }
                }
            });
            if (position == 0) {
                holder.coueserorder_study_courserdoingtype.setVisibility(View.VISIBLE);
                holder.coueserorder_study_courserdoingtype.setText("进行中");
            } else {
                holder.coueserorder_study_courserdoingtype.setVisibility(View.GONE);
            }
        }

        // Null text fields are shown as empty strings, and the avatar loader gets an empty URL
        // when user_avatar is null.
        if (mydata != null) {
            //加载图片
            SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
                    mydata.user_avatar == null ? "" : mydata.user_avatar,
                    holder.coueserorder_student_avater);
            //学生的姓名
            holder.coueserorder_student_name.setText(mydata.student_name == null ? "" : mydata.student_name);
            //学生的年龄
            holder.coueserorder_student_age.setText(StringUtil.getStudentAge(mydata.student_age));
            //学生的性别
            holder.coueserorder_student_sex.setText(mydata.student_sex == null ? "" : mydata.student_sex);
            //下单的课程的名称
            holder.coueserorder_study_coursername.setText(mydata.lesson_name == null ? "" : mydata.lesson_name);
            //1 教师上门  2 学生上门
            if (mydata.lesson_place == null) {
                // A missing or unrecognised lesson_place clears the teaching mode and hides the
                // address row. Only lesson_place "1" shows the student's address row.
                holder.coueserorder_study_teachtype.setText("");
                holder.coueserorder_stuent_adress_ll.setVisibility(View.GONE);
            } else if (mydata.lesson_place.equals("1")) {
                holder.coueserorder_study_teachtype.setText("教师上门");
                holder.coueserorder_stuent_adress_ll.setVisibility(View.VISIBLE);
            } else if (mydata.lesson_place.equals("2")) {
                holder.coueserorder_study_teachtype.setText("学生上门");
                holder.coueserorder_stuent_adress_ll.setVisibility(View.GONE);
            } else {
                holder.coueserorder_study_teachtype.setText("");
                holder.coueserorder_stuent_adress_ll.setVisibility(View.GONE);
            }
            //学生地址和留言
            holder.coueserorder_stuent_adress.setText((mydata.study_address != null && !mydata.study_address.equals("")) ? ("学生地址：" + mydata.study_address) : "学生地址：");
            // Address, message, duration, count and price keep their label text even when the
            // value is null or empty, so every row keeps the same layout. For example, single_time
            // "45" shows the duration label followed by 45 and the minutes unit.
            holder.coueserorder_stuent_remark.setText((mydata.study_message != null && !mydata.study_message.equals("")) ? ("留言：" + mydata.study_message) : "留言：");
            //单节课的时间
            holder.coueserorder_study_introduction_singletime.setText((mydata.single_time != null && !mydata.single_time.equals("")) ? ("时长" + mydata.single_time + "分钟") : "时长 分钟");
            //总的课时
            holder.coueserorder_study_introduction_counts.setText((mydata.total_time != null && !mydata.total_time.equals("")) ? ("课程" + mydata.total_time + "节") : "课程 节");
            holder.coueserorder_study_introduction_sumprice.setText((mydata.total_price != null && !mydata.total_price.equals("") ? ("总价￥" + mydata.total_price) : "总价"));
            // add_time is shown as received, with no formatting.
            holder.coueserorder_study_time.setText(mydata.add_time == null ? "" : mydata.add_time);
        }
        return view;
    }


    /**
     * Receives the list_doing index of the row whose stop-lesson button was tapped.
     */
    public interface OnStopLessonClickListener {
        void onStopLessonClick(int position);
    }

    /**
     * Phone-button callbacks, split the same way as OnCourseItemClickListener: the Do variant gets
     * a list_doing index and the End variant a list_dhistory index.
     */
    public interface OnCallPhoneClickListener {
        void onCallPhone_Do_Click(int position);

        void onCallPhone_End_Click(int position);
    }

    /**
     * Cached child views of one row, created once per inflated view and stored as its tag.
     */
    class ViewHolder {
        NetWorkImageView coueserorder_student_avater;
        TextView coueserorder_study_courserdoingtype;//课程进行的类型
        TextView coueserorder_study_time;//课程的时间
        TextView coueserorder_student_name;//学生的姓名
        TextView coueserorder_student_sex;//学生的性别
        TextView coueserorder_student_age;//学生的年龄
        TextView coueserorder_study_coursername;//课程的名称
        TextView coueserorder_study_teachtype;//授课方式
        TextView coueserorder_study_introduction_singletime;//授课的时间
        TextView coueserorder_study_introduction_counts;//课时
        TextView coueserorder_study_introduction_sumprice;//总价

        LinearLayout ll_coueserorder_study_stopcourser;//停止
        LinearLayout ll_coueserorder_study_callstudent;//打电话

        TextView coueserorder_stuent_adress;
        TextView coueserorder_stuent_remark;
        LinearLayout coueserorder_stuent_adress_ll;
    }
}
