/*
 * Shows only the image of each activity entry, using the same MomentIndexBean.ActiveListBean data
 * as CloudMusicActiveAdapter but the cloud_music_live_recyclerview_item layout. Rows have no click
 * handling. The list comes from setmActiveData, which swaps the reference without refreshing.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;

import java.util.ArrayList;
import java.util.List;

public class Cloud_Music_ActivityAdapter extends RecyclerView.Adapter<Cloud_Music_ActivityAdapter
        .ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so nothing binds until a list is set.
     */
    private List<MomentIndexBean.ActiveListBean> mActiveData = new ArrayList<>();


    public Cloud_Music_ActivityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Cloud_Music_ActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Cloud_Music_ActivityAdapter
                .ViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .cloud_music_live_recyclerview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Cloud_Music_ActivityAdapter.ViewHolder holder, int position) {
        final MomentIndexBean.ActiveListBean leanLiveListBean = mActiveData.get(position);
        // Only the image URL is used from each entry; title, dates and counts are ignored here.
        Glide.with(mContext).load(leanLiveListBean.getImg()).into(holder.image_live);
    }

    @Override
    public int getItemCount() {
        return mActiveData.size();
    }


    public List<MomentIndexBean.ActiveListBean> getmActiveData() {
        return mActiveData;
    }

    /**
     * Keeps the caller's list itself, so the caller notifies the adapter after swapping or
     * changing it.
     */
    public void setmActiveData(List<MomentIndexBean.ActiveListBean> mActiveData) {
        this.mActiveData = mActiveData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_live;


        public ViewHolder(View view) {
            super(view);
            image_live = view.findViewById(R.id.image_live);
        }
    }
}
