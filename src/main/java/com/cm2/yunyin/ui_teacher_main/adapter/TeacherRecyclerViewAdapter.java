/*
 * Binds teacher cards from a list of FindListFragmentBean.ListBean, showing a name, a location, a
 * teaching-years figure and a head image. Views are looked up once per holder in
 * onCreateViewHolder. onBindViewHolder then stores the adapter position as the card's view id and
 * a fixed tag on the card. The holder's click listener reads both back and passes them to
 * RecommendCradViewItemClick, which must be set before any card is clicked.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.ui_user.find.bean.FindListFragmentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Carview 显示老师信息
 */
public class TeacherRecyclerViewAdapter extends RecyclerView.Adapter<TeacherRecyclerViewAdapter.ViewHolder> {
    //上下文
    private Context mContext;
    /**
     * Held by reference as passed to the constructor; getItemCount reports this list's current
     * size.
     */
    private List<FindListFragmentBean.ListBean> list;

    RecommendCradViewItemClick myItemRecordClickListener;

    public TeacherRecyclerViewAdapter(Context context, List<FindListFragmentBean.ListBean> list) {
        this.list = list;
        mContext = context;
    }

    /**
     * 创建 ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.teacher_detaill_card_view, viewGroup, false);
        ViewHolder viewHoder = new ViewHolder(view);
        viewHoder.rl_more_teacher_parentLayout = (RelativeLayout) view.findViewById(R.id.rl_more_teacher_parentLayout);
        viewHoder.rl_adapter_parentLayout = (RelativeLayout) view.findViewById(R.id.rl_adapter_parentLayout);
        viewHoder.cv_teacher_home_imageView = (ImageView) view.findViewById(R.id.cv_teacher_home_imageView);
        viewHoder.tv_teacher_name_value = (TextView) view.findViewById(R.id.tv_teacher_name_value);
        viewHoder.tv_teacher_address_value = (TextView) view.findViewById(R.id.tv_teacher_address_value);
        viewHoder.tv_teacher_age_value = (TextView) view.findViewById(R.id.tv_teacher_age_value);
        return viewHoder;
    }

    /**
     * 数据操作
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolger, int i) {
        // Guards the get below; with an empty list, none of the row's fields are set.
        if (list.size() > 0) {
            FindListFragmentBean.ListBean listBean = list.get(i);
            // 通过这个方式传递事件
            viewHolger.itemView.setId(i);
            // The tag is always the literal "tid", and the click listener hands it on as the id
            // argument.
            viewHolger.itemView.setTag("tid");
            viewHolger.tv_teacher_name_value.setText(listBean.getName());
            String address = "";
            // The location falls back in order. It uses address if non-empty; otherwise city plus
            // county (county only when non-empty); otherwise workCity followed by workCounty. For
            // example, city "A" with an empty county gives "A".
            if (!TextUtils.isEmpty(listBean.address)) {
                address = listBean.address;
            } else {
                if (!TextUtils.isEmpty(listBean.city)) {
                    address = listBean.city + (TextUtils.isEmpty(listBean.county) ? "" : listBean.county);
                } else {
                    address = listBean.workCity + listBean.workCounty;
                }
            }
            viewHolger.tv_teacher_address_value.setText(address);
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            System.out.println(sdf.format(date));
            // The start time and the current time, formatted as yyyy-MM-dd HH:mm:ss, go to
            // DateUtil.yearDateDiff, and the returned number is shown before the 年教龄 suffix.
            int ageYard = DateUtil.yearDateDiff(listBean.getStartTime(), sdf.format(date));
            viewHolger.tv_teacher_age_value.setText(String.valueOf(ageYard) + "年教龄");
            String headIconPath = null;
            // headIco wins over img. When both are null, a null path reaches Glide, and
            // m_default_head_img is the image set for failed loads.
            if (listBean.getHeadIco() != null) {
                headIconPath = listBean.getHeadIco();
            } else if (listBean.getImg() != null) {
                headIconPath = listBean.getImg();
            }
            Glide.with(mContext).load(headIconPath).error(R.mipmap.m_default_head_img).into(viewHolger.cv_teacher_home_imageView);
        }
    }

    /**
     * item 数据数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_more_teacher_parentLayout;
        private ImageView cv_teacher_home_imageView;
        private ImageView iv_adapter_more_teacher_imageView;
        private TextView tv_teacher_name_value;
        private TextView tv_teacher_address_value;
        private TextView tv_teacher_age_value;
        //全部视图的父布局
        private RelativeLayout rl_adapter_parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each holder gets one listener, set once at creation. It reads the id and tag written
            // at bind time, so it reports the card's last bound position.
            itemView.setOnClickListener(v ->
                    myItemRecordClickListener.onRecommendCradViewItemClickListener(v.getId(), (String) v.getTag())
            );
        }
    }

    public void setRecommendCradViewItemClickListener(RecommendCradViewItemClick listener) {
        myItemRecordClickListener = listener;
    }

    /**
     * index is the card's adapter position at bind time; id is the card's view tag.
     */
    public interface RecommendCradViewItemClick {
        void onRecommendCradViewItemClickListener(int index, String id);
    }
}
