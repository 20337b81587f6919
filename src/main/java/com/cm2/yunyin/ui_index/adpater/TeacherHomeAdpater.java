/*
 * Supplies teacher cards to a RecyclerView. Each HomeTeacher becomes a card with a photo, name,
 * location text and years of teaching, and a click reports the position and teacher id to a
 * registered RecommendCradViewItemClick. When flag is 1, the last position instead shows a "more"
 * card whose click reports a null id. setData refills the adapter's own list, while getItemCount
 * and onBindViewHolder together decide where the extra card sits. The click listener has to be set
 * before any card is tapped.
 */
package com.cm2.yunyin.ui_index.adpater;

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

/**
 * 首页 教师
 *
 */
public class TeacherHomeAdpater extends RecyclerView.Adapter<TeacherHomeAdpater.ViewHolder> {


    private Context mContext;
    private List<HomeTeacher> list;
    private int flag;//为1且不足4项时末尾追加“查看更多”项
    RecommendCradViewItemClick myItemRecordClickListener;
    //教师卡片点击
    public interface RecommendCradViewItemClick {
        void onRecommendCradViewItemClickListener(int position,String teacherId);
    }

    public TeacherHomeAdpater(Context mContext, List<HomeTeacher> list, int flag) {
        this.list = list;
        this.mContext = mContext;
        this.flag = flag;
    }

    public void setData(List<HomeTeacher> list) {
        // The incoming list is copied first because it may be the very object held in this.list;
        // clearing before copying would then empty both lists and lose the new data. If this.list
        // is null, nothing is stored, and a null argument simply leaves the list empty.
        List<HomeTeacher> newData = list != null ? new ArrayList<>(list) : null;
        if (this.list != null) {
            this.list.clear();
            if (newData != null) {
                this.list.addAll(newData);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.teacher_home_recl_card_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.rl_more_teacher_parentLayout = (RelativeLayout) view.findViewById(R.id.rl_more_teacher_parentLayout);
        holder.rl_adapter_parentLayout = (RelativeLayout) view.findViewById(R.id.rl_adapter_parentLayout);
        holder.cv_teacher_home_imageView = (ImageView) view.findViewById(R.id.cv_teacher_home_imageView);
        holder.tv_teacher_name_value = (TextView) view.findViewById(R.id.tv_teacher_name_value);
        holder.tv_teacher_address_value = (TextView) view.findViewById(R.id.tv_teacher_address_value);
        holder.tv_teacher_age_value = (TextView) view.findViewById(R.id.tv_teacher_age_value);
        holder.rl_blank_teacher_parentLayout = (RelativeLayout) view.findViewById(R.id.rl_blank_teacher_parentLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //最后一项显示查看更多
        if (flag == 1 && getItemCount() - 1 == position) {
            holder.rl_adapter_parentLayout.setVisibility(View.GONE);
            holder.rl_blank_teacher_parentLayout.setVisibility(View.GONE);
            holder.rl_more_teacher_parentLayout.setVisibility(View.VISIBLE);
            // Position is captured at bind time, and the teacher id is passed as null, unlike on
            // teacher cards.
            holder.itemView.setOnClickListener((v) ->{
                myItemRecordClickListener.onRecommendCradViewItemClickListener(position,null);
            });
        } else {
            final HomeTeacher homeTeacher = list.get(position);
            holder.tv_teacher_name_value.setText(homeTeacher.getName());
            holder.tv_teacher_address_value.setText(homeTeacher.getShow());
            //教龄
            Date date = new Date();
            // The current time is formatted with this pattern and passed, together with the
            // teacher's start time, to DateUtil.yearDateDiff. Its whole-year result is shown with
            // the 年教龄 suffix.
            SimpleDateFormat sDateFormatsimpledate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String str= sDateFormatsimpledate.format(date);
            int yearDiff =  DateUtil.yearDateDiff(homeTeacher.getStartTime(),str);
            holder.tv_teacher_age_value.setText(String.valueOf(yearDiff)+"年教龄");
            // Falls back to the default head image when the photo fails to load.
            Glide.with(mContext).load(homeTeacher.getShowImg()).error(R.mipmap.m_default_head_img).into(holder.cv_teacher_home_imageView);
            // All three layouts are set on every bind because holders are recycled between the
            // teacher case and the more-card case, and a stale visibility would otherwise carry
            // over.
            holder.rl_adapter_parentLayout.setVisibility(View.VISIBLE);
            holder.rl_blank_teacher_parentLayout.setVisibility(View.GONE);
            holder.rl_more_teacher_parentLayout.setVisibility(View.GONE);

            holder.itemView.setOnClickListener((v) ->{
                myItemRecordClickListener.onRecommendCradViewItemClickListener(position,homeTeacher.getTeacherId());
            });

        }
    }


    @Override
    public int getItemCount() {
        int count = list == null ? 0 : list.size();
        return 1 == flag && 4 > count ? count + 1 : count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_adapter_more_teacher_imageView;
        private RelativeLayout rl_more_teacher_parentLayout;
        private RelativeLayout rl_adapter_parentLayout;
        private RelativeLayout rl_blank_teacher_parentLayout;
        private ImageView cv_teacher_home_imageView;
        private TextView tv_teacher_name_value;
        private TextView tv_teacher_address_value;
        private TextView tv_teacher_age_value;


        public ViewHolder(View itemView) {
            super(itemView);
        }


    }


    public void setRecommendCradViewItemClickListener(RecommendCradViewItemClick myItemRecordClickListener) {
        this.myItemRecordClickListener = myItemRecordClickListener;
    }
}
