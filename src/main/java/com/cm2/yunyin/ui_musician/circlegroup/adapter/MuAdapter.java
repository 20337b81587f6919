/*
 * Drives a horizontally scrolling musician carousel from mActiveData. It reports a very large item
 * count and maps each position back into the real list with a modulo. Each card loads a cover
 * image with rounded corners and shows the name and school. Tapping a card opens
 * MusicianDetailActivity with that musician's id as an extra.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CornersTransform;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MuAdapter extends RecyclerView.Adapter<MuAdapter.ViewHolder>{
    private Context mContext;

    private List<MomentIndexBean.MusicianListBean> mActiveData = new ArrayList<>();

    public MuAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_musician_item,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Wraps the position around the real list. For example, with 3 musicians, position 7 maps
        // to 7 % 3 = 1. This is only reached when the list is non-empty, because the count is 0
        // otherwise.
        final MomentIndexBean.MusicianListBean bean = mActiveData.get(position% mActiveData.size());
        // Rounds the cover image's corners with a value of 10 through CornersTransform.
        Glide.with(mContext).load(bean.getImg()).transform(new CornersTransform(mContext,10)).into(holder.mImageCover);
        holder.mTextMusician.setText(bean.getName());
        holder.mTextCollage.setText(bean.getGraduateSchool());
        // Captures the wrapped bean, so every repeat of the same musician opens the same id.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext,MusicianDetailActivity.class);
            intent.putExtra("id",bean.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // a large count lets the list scroll as an endless carousel
        return mActiveData.size() == 0 ? 0 : 800000;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageCover;
        private TextView mTextMusician;
        private TextView mTextCollage;

        public ViewHolder(View view) {
            super(view);
            mImageCover = (ImageView) view.findViewById(R.id.item_musician_image);
            mTextMusician = (TextView) view.findViewById(R.id.item_musician_person);
            mTextCollage = (TextView) view.findViewById(R.id.item_musician_collage);
        }
    }

    public interface ActiveListItemClick{
        //item项被点击时调用
        void onActiveListItemClick(int position,String value);
    }

    /**
     * Typed with CloudMusicActiveAdapter's interface rather than the one declared just above. Only
     * the setter touches this field.
     */
    CloudMusicActiveAdapter.ActiveListItemClick activeListItemClick;
    public void setAactiveListItemClickListener(CloudMusicActiveAdapter.ActiveListItemClick activeListItemClick){
        this.activeListItemClick = activeListItemClick;
    }

    public List<MomentIndexBean.MusicianListBean> getmActiveData() {
        return mActiveData;
    }

    /**
     * Stores the caller's list by reference without notifying the adapter. getItemCount reads it
     * on the next layout or notify.
     */
    public void setmActiveData(List<MomentIndexBean.MusicianListBean> mActiveData) {
        this.mActiveData = mActiveData;
    }
}
