/*
 * Lists past live highlights from MomentLiveListBean.ListBean items, each with a poster, a live
 * name, a participant count, a comment count and a date string. Tapping a row opens
 * LiveInfoActivity for that live's id with false as the last argument, whereas
 * CloudMusicChildOneAdapter passes true. The list is swapped by setmListData without a refresh.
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
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentLiveListBean;

import java.util.ArrayList;

public class CloudMusicChildTwoHighlightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<MomentLiveListBean.ListBean> mListData = new ArrayList<>();

    public CloudMusicChildTwoHighlightsAdapter(Context context) {

        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .cloud_music_child_two_highlights_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is typed to the base holder, so the check gates the cast; onCreateViewHolder
        // only ever creates this ViewHolder.
        if (holder instanceof ViewHolder) {
            MomentLiveListBean.ListBean mListBean = mListData.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.mTextTitle.setText(mListBean.getLiveName());
            viewHolder.mTextNum.setText(mListBean.getPayCount() + "");
            // Negative comment counts are clamped on the bean itself, so -1 becomes 0, displays as
            // "0" and stays 0 on rebinds.
            if (mListBean.getComments() < 0) {
                mListBean.setComments(0);
            }
            viewHolder.mTextComment.setText(mListBean.getComments() + "");
            // The date is displayed exactly as the bean's string holds it, with no formatting.
            viewHolder.mTextDate.setText(mListBean.getPayDate());

            String img = mListBean.getPosterImg();
            Glide.with(mContext).load(img).into(viewHolder.item_imageView);
            // The listener closes over this row's bean, so the tap opens the live that was bound
            // here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(LiveInfoActivity
                            .createIntent(mContext, mListBean.getId(), false));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Returns the default type for every position, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {


        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_imageView;
        TextView mTextTitle;
        TextView mTextNum;
        TextView mTextComment;
        TextView mTextDate;

        public ViewHolder(View view) {
            super(view);
            item_imageView = view.findViewById(R.id.item_imageView);
            mTextTitle = view.findViewById(R.id.item_title);
            mTextNum = view.findViewById(R.id.item_look_number);
            mTextComment = view.findViewById(R.id.item_comment_number);
            mTextDate = view.findViewById(R.id.item_date);
        }
    }

    public ArrayList<MomentLiveListBean.ListBean> getmListData() {
        return mListData;
    }

    public void setmListData(ArrayList<MomentLiveListBean.ListBean> mListData) {
        this.mListData = mListData;
    }

}
