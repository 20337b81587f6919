/*
 * Fills a teacher recommendation RecyclerView with cards. Each card shows a teacher's name, city
 * plus show text, years of teaching and picture, and the final slot is always a "more teachers"
 * placeholder card. Taps go to the RecommendCradViewItemClick listener with the position and the
 * teacher id, or null for the placeholder. The listener must therefore be set before the first
 * tap.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.bean.HomeTeacher;
import com.cm2.yunyin.framework.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherHomeImgRecyclerViewAdapter extends RecyclerView.Adapter<TeacherHomeImgRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so that a null list from the constructor still gives valid counts. A non-null
     * list is kept by reference.
     */
    private List<HomeTeacher> list = new ArrayList<>();
    private RecommendCradViewItemClick myItemRecordClickListener;

    public TeacherHomeImgRecyclerViewAdapter(Context context, List<HomeTeacher> homeTeachers) {
        if (homeTeachers != null) {
            list = homeTeachers;
        }
        mContext = context;

    }

    @Override
    public TeacherHomeImgRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.teacher_home_recl_card_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeTeacher model = null;
        // Only positions below getItemCount() - 1 bind a teacher. With 3 teachers the count is 4,
        // positions 0–2 show teachers and 3 shows the placeholder. With 4 teachers the count is
        // also 4, and position 3 is again the placeholder.
        if (getItemCount() - 1 > position) {
            model = list.get(position);
            holder.mName.setText(model.getName());
            holder.mAddress.setText(model.getCity() + " " + model.getShow());
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Teaching years come from DateUtil.yearDateDiff between the teacher's start time and
            // now. Both are passed as strings, and the string for now uses yyyy-MM-dd HH:mm:ss.
            int yearDiff = DateUtil.yearDateDiff(model.getStartTime(), format.format(date));
            // The label reads, for example, 5年教龄, meaning five years of teaching.
            holder.mAge.setText((yearDiff) + "年教龄");
            holder.mParent.setVisibility(View.VISIBLE);
            holder.mDefault.setVisibility(View.GONE);
            final HomeTeacher finalModel = model;
            //图片
            Glide.with(mContext).load(model.getShowImg()).error(R.mipmap.m_default_head_img).into(holder.mImage);
            // The position and teacher id are captured at bind time and passed as they are.
            holder.itemView.setOnClickListener(v -> myItemRecordClickListener.onRecommendCradViewItemClickListener(position, finalModel.getTeacherId()));

        } else {
            holder.mParent.setVisibility(View.GONE);
            holder.mDefault.setVisibility(View.VISIBLE);
            // A null teacher id marks a tap on the placeholder card.
            holder.itemView.setOnClickListener(v -> myItemRecordClickListener.onRecommendCradViewItemClickListener(position, null));
        }

    }

    @Override
    public int getItemCount() {
        // Odd sizes round up to even: 3 gives 4, 4 stays 4, and 0 stays 0, so an empty list shows
        // no placeholder.
        return list.size() + (list.size() % 2 == 0 ? 0 : 1);
    }

    public void setRecommendCradViewItemClickListener(RecommendCradViewItemClick myItemRecordClickListener) {
        this.myItemRecordClickListener = myItemRecordClickListener;
    }

    public interface RecommendCradViewItemClick {
        void onRecommendCradViewItemClickListener(int position, String teacherId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mParent;
        private ImageView mImage;
        private RelativeLayout mDefault;
        private TextView mName;
        private TextView mAddress;
        private TextView mAge;

        public ViewHolder(View itemView) {
            super(itemView);
            // The placeholder layout and the teacher layout share one card and are swapped by
            // visibility in onBindViewHolder.
            mDefault = (RelativeLayout) itemView.findViewById(R.id.rl_more_teacher_parentLayout);
            mParent = itemView.findViewById(R.id.rl_adapter_parentLayout);
            mImage = (ImageView) itemView.findViewById(R.id.cv_teacher_home_imageView);
            mName = (TextView) itemView.findViewById(R.id.tv_teacher_name_value);
            mAddress = (TextView) itemView.findViewById(R.id.tv_teacher_address_value);
            mAge = (TextView) itemView.findViewById(R.id.tv_teacher_age_value);
        }
    }
}
