/*
 * Shows MomentIndexBean.ReviewListBean entries as RecyclerView rows with poster, name, pay count,
 * comment count and pay date text, and opens LiveInfoActivity when a poster is tapped. The list is
 * replaced through setmReviewData, which does not notify the RecyclerView, so the caller must
 * trigger a redraw after setting it.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;

import java.util.ArrayList;
import java.util.List;

public class Cloud_Music_HighlightsAdapter extends RecyclerView.Adapter<Cloud_Music_HighlightsAdapter.ViewHolder> {

    private Context mContext;
    private List<MomentIndexBean.ReviewListBean> mReviewData = new ArrayList<>();

    public Cloud_Music_HighlightsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cloud_music_highlights_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Cloud_Music_HighlightsAdapter.ViewHolder holder, int position) {
        MomentIndexBean.ReviewListBean bean = mReviewData.get(position);
        Glide.with(mContext).load(bean.getPosterImg()).into(holder.item_imageView);
        holder.mTextTitle.setText(bean.getLiveName());
        // Concatenation turns the count into text, so the CharSequence overload of setText is used
        // and not the resource-id one.
        holder.mTextLookNum.setText(""+bean.getPayCount());
        holder.mTextCNum.setText(""+bean.getComments());
        holder.mTextTime.setText(bean.getPayDate());
        // A new listener is set on each bind so the captured bean matches the row now shown. false
        // is passed as the third argument of createIntent, whereas the live adapter passes true
        // for the same screen.
        holder.item_imageView.setOnClickListener(v -> {
            mContext.startActivity(LiveInfoActivity.createIntent(mContext, bean.getId(), false));
        });
    }

    @Override
    public int getItemCount() {
        return mReviewData.size();
    }

    public List<MomentIndexBean.ReviewListBean> getmReviewData() {
        return mReviewData;
    }

    public void setmReviewData(List<MomentIndexBean.ReviewListBean> mReviewData) {
        // After this the adapter and the caller share the same list object.
        this.mReviewData = mReviewData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_imageView;
        TextView mTextTitle;
        TextView mTextLookNum;
        TextView mTextCNum;
        TextView mTextTime;


        public ViewHolder(View itemView) {
            super(itemView);
            item_imageView = (ImageView) itemView.findViewById(R.id.item_imageView);
            mTextTitle = (TextView) itemView.findViewById(R.id.item_title);
            mTextLookNum = (TextView) itemView.findViewById(R.id.item_look_number);
            mTextCNum = (TextView) itemView.findViewById(R.id.item_comment_number);
            // The pay-date text is written into the view with id item_include.
            mTextTime = (TextView) itemView.findViewById(R.id.item_include);
        }
    }
}
