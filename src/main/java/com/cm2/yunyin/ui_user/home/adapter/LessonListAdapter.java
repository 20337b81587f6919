/*
 * Binds a LessonBean list in which each item is either a section header, when title is non-empty,
 * or a lesson row. A lesson row shows the name, duration, session count, price, place, a
 * collapsible description and a booking button. The description's expanded state is written back
 * into the bean so a recycled row can restore it. Booking taps go to an OnclickOrderListener set
 * from outside.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.home.bean.LessonBean;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.widget.CollapsibleTextView;

public class LessonListAdapter extends MyBaseAdapter<LessonBean> {

    private TeacherBean teacherInfo;
    private Context mContext;
    private LayoutInflater mInflater;

    public LessonListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.u_item_lesson_list, null);
            holder = new ViewHolder();
            holder.h_item_lessonName = (TextView) view.findViewById(R.id.h_item_lessonName);
            holder.h_item_lessonTitle = (TextView) view.findViewById(R.id.h_item_lessonTitle);
            holder.h_item_content = (LinearLayout) view.findViewById(R.id.h_item_content);
            holder.h_item_lessonInfo = (LinearLayout) view.findViewById(R.id.h_item_lessonInfo);
            holder.h_item_lessonTime = (TextView) view.findViewById(R.id.h_item_lessonTime);
            holder.h_item_lessonSize = (TextView) view.findViewById(R.id.h_item_lessonSize);
            holder.h_item_lessonType = (TextView) view.findViewById(R.id.h_item_lessonType);
            holder.h_item_lessonPrice = (TextView) view.findViewById(R.id.h_item_lessonPrice);
            holder.h_item_yuding = (Button) view.findViewById(R.id.h_item_yuding);
            view.setTag(holder);
        } else {
            view = (View) convertView;
            holder = (ViewHolder) view.getTag();
        }
        LogUtil.log("1111", "position=====" + position);

        final LessonBean bean = getItemList().get(position);
        // A header item shows only the title and hides the whole content block, and a lesson item
        // does the reverse. Both visibilities are set on every bind to undo what a recycled row
        // was showing.
        if (!StringUtil.isNullOrEmpty(bean.title)) {
            holder.h_item_lessonTitle.setVisibility(View.VISIBLE);
            holder.h_item_content.setVisibility(View.GONE);
            holder.h_item_lessonTitle.setText(bean.title);
        } else {
            holder.h_item_lessonTitle.setVisibility(View.GONE);
            holder.h_item_content.setVisibility(View.VISIBLE);

            holder.h_item_lessonName.setText(bean.lesson_name);
            holder.h_item_lessonTime.setText("课程时长:" + bean.single_time + "分钟");
            // total_time picks the price format. With 0 the count is hidden and the price left
            // blank. With 1 the count is hidden and a per-session price shows, so total_price 80
            // gives "￥80 每节". Any other value shows the count and a total, so 10 and 800 give
            // "课程节数:10节" and "总价:￥800".
            if (bean.total_time == 0) {
                holder.h_item_lessonSize.setVisibility(View.GONE);
                holder.h_item_lessonPrice.setText("");
            } else {
                holder.h_item_lessonSize.setVisibility(View.VISIBLE);
                if (bean.total_time == 1) {
                    holder.h_item_lessonSize.setVisibility(View.GONE);
                    holder.h_item_lessonPrice.setText("￥" + bean.total_price + " 每节");
                } else {
                    holder.h_item_lessonSize.setVisibility(View.VISIBLE);
                    holder.h_item_lessonSize.setText("课程节数:" + bean.total_time + "节");
                    holder.h_item_lessonPrice.setText("总价:￥" + bean.total_price);
                }
            }
            // lesson_place 1 shows the teacher-visits label, and any other value shows the
            // student-visits label.
            holder.h_item_lessonType.setText(bean.lesson_place == 1 ? "教师上门" : "学生上门");

            if (StringUtil.isNullOrEmpty(bean.lesson_desc)) {
                holder.h_item_lessonInfo.setVisibility(View.GONE);
            } else {
                holder.h_item_lessonInfo.setVisibility(View.VISIBLE);
                // Old description views are removed because a recycled row may still hold the one
                // added for another item.
                holder.h_item_lessonInfo.removeAllViews();
                CollapsibleTextView tview = new CollapsibleTextView(ct);
                tview.setTv_close_color_resouseid(R.color.m_student_orderclass_phone_tv_color);
                tview.setOnStatusClickListener(new CollapsibleTextView.OnStatusClickListener() {
                    @Override
                    public void onStatusClick(boolean isShowMatch) {
                        // Stores the new expanded state in the bean at this position, so the next
                        // bind of that item passes it back into setDesc.
                        getItemList().get(position).isShowMatch = isShowMatch;
                    }
                });
                // The initial state passed is 1 when isShowMatch is true and 2 when it is false.
                tview.setDesc(bean.lesson_desc, bean.isShowMatch ? 1 : 2, R.style.tvStyle_gray_small);
                tview.setTv_op_color_resouseid(R.color.m_orange);
                tview.setTv_close_color_resouseid(R.color.m_orange);
                holder.h_item_lessonInfo.addView(tview);
            }

            // Login type 1 hides the booking button, and other login types show it.
            if(SoftApplication.softApplication.getLoginType()==1){
                holder.h_item_yuding.setVisibility(View.GONE);
            }else{
                holder.h_item_yuding.setVisibility(View.VISIBLE);
            }
            holder.h_item_yuding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // listener is read at tap time, so a listener set after binding still gets the
                    // click. With none set, the tap does nothing.
                    if (listener != null) {
                        listener.onClick(position, bean);
                    }
                }
            });

        }

        return view;
    }

    static class ViewHolder {
        private TextView h_item_lessonName;
        public TextView h_item_lessonSize;
        private LinearLayout h_item_lessonInfo;
        private TextView h_item_lessonType;
        private TextView h_item_lessonTime;
        private TextView h_item_seeAll;
        private TextView h_item_lessonTitle;
        private TextView h_item_lessonPrice;
        private Button h_item_yuding;
        private LinearLayout h_item_content;


    }

    /**
     * Receives booking taps with the row position and its bean. It stays null until
     * setOnclickOrderListener is called.
     */
    OnclickOrderListener listener;

    public interface OnclickOrderListener {
        void onClick(int position, LessonBean bean);
    }

    public void setOnclickOrderListener(OnclickOrderListener listener) {
        this.listener = listener;
    }

}
