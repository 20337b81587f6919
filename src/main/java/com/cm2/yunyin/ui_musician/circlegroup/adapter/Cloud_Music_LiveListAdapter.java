/*
 * Shows TLive entries as RecyclerView rows with poster, name, formatted pay date, pay count and
 * comment count. Tapping a poster opens LiveInfoActivity for that live, passing the isLive flag
 * given to the constructor, and then finishes the hosting Activity. setLiveData replaces the list
 * and addLiveData appends to it, and both redraw all rows.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.bean.TLive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Cloud_Music_LiveListAdapter extends RecyclerView.Adapter<Cloud_Music_LiveListAdapter.ViewHolder> {
    private Activity mActivity;
    private List<TLive> mLiveData = new ArrayList<>();
    /**
     * Fixed at construction and forwarded to LiveInfoActivity.createIntent for every row.
     */
    private final boolean mIsLive;

    public Cloud_Music_LiveListAdapter(Activity activity,boolean isLive) {
        mActivity = activity;
        mIsLive = isLive;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_music_live_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TLive live = mLiveData.get(position);
        Glide.with(mActivity).load(live.getPosterImg()).into(holder.mImageView);
        holder.mTextTitle.setText(live.getLiveName());
        // With a null pay date the date view is left untouched. Otherwise the date is written as
        // year, month and day joined by dots.
        if(live.getPayDate() != null){
            holder.mPlayDate.setText(new SimpleDateFormat("yyyy.MM.dd").format(live.getPayDate()));
        }
        // Counts are shown with a leading space, and the concatenation keeps setText on its text
        // overload.
        holder.mrReadNumber.setText(" "+live.getPayCount());
        holder.mCommentsNumber.setText(" "+live.getComments());
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            // The anonymous listener stores its TLive through setLive. Because setLive returns the
            // listener itself, the listener can be built and passed to setOnClickListener in one
            // expression.
            public TLive live;

            public View.OnClickListener setLive(TLive live) {
                this.live = live;
                return this;
            }

            @Override
            public void onClick(View v) {
                mActivity.startActivity(LiveInfoActivity.createIntent(mActivity, live.getId(), mIsLive));
                // The hosting Activity is finished right after the detail screen is started.
                mActivity.finish();
            }
        }.setLive(live));
    }

    @Override
    public int getItemCount() {
        return mLiveData.size();
    }

    public List<TLive> getLiveData() {
        return mLiveData;
    }

    public void setLiveData(List<TLive> liveData) {
        // A null list is ignored and the current data kept; a non-null list is taken by reference.
        if(liveData == null) return;
        this.mLiveData = liveData;
        notifyDataSetChanged();
    }
    public void addLiveData(List<TLive> liveData) {
        // Appends into the current list, which after setLiveData is the caller's own list object.
        this.mLiveData.addAll(liveData);
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextTitle;
        TextView mrReadNumber;
        TextView mCommentsNumber;
        private TextView mPlayDate;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image_live);
            mTextTitle = (TextView) itemView.findViewById(R.id.text_title);
            mrReadNumber = (TextView) itemView.findViewById(R.id.text_read_number);
            mCommentsNumber = (TextView) itemView.findViewById(R.id.text_comments_number);
            mPlayDate = (TextView) itemView.findViewById(R.id.text_play_date);
        }
    }
}
