/*
 * Fills each row of a student list with the student's avatar, name, a nested ListView of that
 * student's courses and three action buttons. convert binds one StudentBean into the row's
 * ViewHolder and builds a new inner MyAdapter over the student's crouseList. Each button hands the
 * row position and bean to one of three callbacks that the owner registers through the setters.
 * MyAdapter reuses recycled course rows through a holder stored in the view tag, and formats
 * remaining lessons, pending fee and last teaching time.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_user.main.adapter.base.CommonAdapter;
import com.cm2.yunyin.ui_user.main.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeacherSkFragmentAdapter extends CommonAdapter<LearnListResponse.StudentBean> {


    public TeacherSkFragmentAdapter(Context context, List<LearnListResponse.StudentBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final int position, final LearnListResponse.StudentBean item) {
        //音乐家 学生列表适配器
        //holder->position 为item的ListView 添加适配器

        ImageView iconImg = holder.getImageView(R.id.stu_icon_img);
        // The avatar is loaded from the headIco URL through the shared SoftApplication instance.
        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(item.headIco, iconImg);
        holder.setText(R.id.stu_name_txt, item.name);

        ListView classInfoLv = (ListView) holder.getView(R.id.stu_info_container);
        // A new inner adapter is built on every bind, so a recycled row shows the courses of the
        // student now at this position, not the previous one.
        classInfoLv.setAdapter(new MyAdapter(item.crouseList));


        Button skCheckInBtn = holder.getButton(R.id.btn_sk_record);
        // A button is wired only when its listener is already set at bind time, so a listener set
        // later reaches only rows bound after that.
        if (myItemRecordClickListener != null) {
            skCheckInBtn.setOnClickListener(view -> myItemRecordClickListener.onItemRecordClickListener(position, item));
        }

        Button contactBtn = holder.getButton(R.id.btn_contact_student);
        if (myItemContactClickListener != null) {
            // The contact interface also names its method onItemRecordClickListener; it is still
            // the contact listener that fires here.
            contactBtn.setOnClickListener(view -> myItemContactClickListener.onItemRecordClickListener(position, item));
        }

        Button signClassBtn = holder.getButton(R.id.btn_sign_class);
        if (myItemSignClassClickListener != null) {
            signClassBtn.setOnClickListener(view -> myItemSignClassClickListener.onItemSignClassClickListener(position, item));
        }

    }

    class MyAdapter extends BaseAdapter {

        /**
         * These are the courses shown in the nested ListView; getCount reads their size, so the
         * list is expected to be non-null.
         */
        private ArrayList<LearnListResponse.CourseBean> courses;

        public MyAdapter(ArrayList<LearnListResponse.CourseBean> object) {
            this.courses = object;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public LearnListResponse.CourseBean getItem(int i) {
            return courses.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder itemHolder;
            // A null view means there is no recycled row: inflate one and cache its two TextViews
            // in a tag holder, so later binds skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_stu_class_info, viewGroup, false);
                itemHolder = new ItemHolder();
                itemHolder.classInfo = (TextView) view.findViewById(R.id.item_stu_class_info_txt);
                itemHolder.lastClassTime = (TextView) view.findViewById(R.id.item_stu_last_class_time_txt);
                view.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) view.getTag();
            }

            LearnListResponse.CourseBean item = getItem(i);
            // Example: courseName 多加聊天, residueCount 8 and residueMoney 640 give
            // 多加聊天(剩余8节,待收学费640.0元), because the float prints with one decimal.
            itemHolder.classInfo.setText(String.format("%1$s(剩余%2$s节,待收学费%3$s元)", item.courseName, item.residueCount, getItem(i).residueMoney));
            // A null tSignTime is replaced by an empty string so the text never reads null; the
            // next line hides this TextView when the time is null or empty.
            itemHolder.lastClassTime.setText(String.format("上次授课于 %1$s", item.tSignTime == null ? "" : item.tSignTime));
            itemHolder.lastClassTime.setVisibility(TextUtils.isEmpty(item.tSignTime) ? View.GONE : View.VISIBLE);
            return view;
        }

        class ItemHolder {
            private TextView classInfo;
            private TextView lastClassTime;
        }
    }

    /**
     * Each listener stays null until its setter runs.
     */
    MyItemRecordClickListener myItemRecordClickListener;
    MyItemContactClickListener myItemContactClickListener;
    MyItemSignClassClickListener myItemSignClassClickListener;

    public void setMyItemContactClickListener(MyItemRecordClickListener myItemRecordClickListener) {
        this.myItemRecordClickListener = myItemRecordClickListener;
    }

    public void setMyItemRecordClickListener(MyItemContactClickListener myItemContactClickListener) {
        this.myItemContactClickListener = myItemContactClickListener;
    }

    public void setMyItemSignClassClickListener(MyItemSignClassClickListener myItemSignClassClickListener) {
        this.myItemSignClassClickListener = myItemSignClassClickListener;
    }

    /**
     * Callback for the btn_sign_class button, with the row position and its student.
     */
    public interface MyItemSignClassClickListener {
        void onItemSignClassClickListener(int position, LearnListResponse.StudentBean item);
    }

    public interface MyItemContactClickListener {
        void onItemRecordClickListener(int position, LearnListResponse.StudentBean item);
    }

    public interface MyItemRecordClickListener {
        void onItemRecordClickListener(int position, LearnListResponse.StudentBean item);
    }

}
