/*
 * Shows followed items in RecyclerView rows from item_focus_things, each a FocusThing wrapping
 * either a live show or an activity. onBindViewHolder takes the cover, title, hit count and
 * comment count from whichever of the two is present, and the add time from the wrapper. It then
 * sets a corner tag from the wrapper's type code and, for live shows, their status. setData adopts
 * the caller's list and addData appends to it, both refreshing every row. Row clicks go to the
 * listener set by setItemClickListener.
 */
package com.cm2.yunyin.ui_mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_mine.entity.Activity;
import com.cm2.yunyin.ui_mine.entity.FocusThing;
import com.cm2.yunyin.ui_mine.entity.Live;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFocusThingsAdapter extends RecyclerView.Adapter<MyFocusThingsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty. After setData it is the caller's own list object, which addData then appends
     * into.
     */
    private List<FocusThing> list = new ArrayList<>();

    public MyFocusThingsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_focus_things, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list.size() > 0) {
            final FocusThing data = list.get(position);
            if (data != null) {
                // When both are present, the live branch takes priority.
                Live live = data.getLive();
                Activity act = data.getActivity();

                if (live != null) {
                    GlideUtil.loadImage(mContext, live.getPosterImg(), holder.coverIv);
                    holder.titleTv.setText(live.getLiveName());
                    holder.hitsTv.setText(live.getPayCount());
                    holder.commentsTv.setText(live.getComments());
                    // The time comes from the wrapper rather than from the live show or activity,
                    // so both branches show it the same way.
                    holder.addTimeTv.setText(UserInfoUtil.getFormatDate(data.getAddTime()));
                } else if (act != null) {
                    GlideUtil.loadImage(mContext, act.getImg(), holder.coverIv);
                    holder.titleTv.setText(act.getTitle());
                    holder.hitsTv.setText(act.getHits());
                    holder.commentsTv.setText(act.getComments());
                    holder.addTimeTv.setText(UserInfoUtil.getFormatDate(data.getAddTime()));
                }

                // The tag is chosen from the wrapper's type, independent of which branch filled
                // the content above. For example, type "0" with a null live still gets the replay
                // tag, because the live-status test needs a non-null live.
                if ("0".equals(data.getType())) {
                    // 直播
                    if (live != null && "1".equals(live.getLiveStatus())) {
                        // 直播中
                        holder.tagTv.setText("直播中");
                    } else {
                        // 回放
                        holder.tagTv.setText("回放");
                    }
                } else if ("2".equals(data.getType())) {
                    // 活动
                    holder.tagTv.setText("活动");
                } else {
                    // Any other type clears the tag, so a recycled row does not keep its previous
                    // label.
                    holder.tagTv.setText("");
                }

                // Attached only to non-null records. The listener is looked up when the row is
                // clicked.
                holder.itemView.setOnClickListener((View v) -> {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClickListener(data);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends and refreshes every row. A null argument is ignored.
     */
    public void addData(List<FocusThing> mData) {
        if (mData != null) {
            list.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * Adopts the given list without copying it. A null argument keeps the current list.
     */
    public void setData(List<FocusThing> mData) {
        if (mData != null) {
            list = mData;
            notifyDataSetChanged();
        }
    }

    public List<FocusThing> getData() {
        return list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout focusThingLayout;
        ImageView coverIv;
        TextView titleTv;
        TextView hitsTv;
        TextView commentsTv;
        TextView addTimeTv;
        TextView tagTv;

        public ViewHolder(View holder) {
            super(holder);
            focusThingLayout = (LinearLayout) holder.findViewById(R.id.ll_focus_thing_layout);
            coverIv = (ImageView) holder.findViewById(R.id.iv_focus_things_cover);
            titleTv = (TextView) holder.findViewById(R.id.tv_focus_things_title);
            hitsTv = (TextView) holder.findViewById(R.id.tv_focus_things_read_count);
            commentsTv = (TextView) holder.findViewById(R.id.tv_focus_things_msg_count);
            addTimeTv = (TextView) holder.findViewById(R.id.tv_focus_things_time);
            tagTv = (TextView) holder.findViewById(R.id.tv_focus_thing_tag);
        }
    }


    ItemClick myItemClickListener;

    @SuppressWarnings("unused")
    public interface ItemClick {
        void onItemClickListener(FocusThing f);
    }

    public void setItemClickListener(ItemClick listener) {
        myItemClickListener = listener;
    }

}
