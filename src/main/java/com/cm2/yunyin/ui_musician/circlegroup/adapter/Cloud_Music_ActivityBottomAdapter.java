/*
 * Binds a list of MomentIndexBean.ActiveListBean entries to RecyclerView rows that show image,
 * title, hit count, comment count and creation date. setActivityData replaces the list and
 * addActivityData extends it, and both redraw every row. On bind, each row view's id is set to its
 * position and its tag to the bean id. The click listener installed in ViewHolder reads those two
 * values back and passes them to the ActiveListItemClick callback, if one has been registered.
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
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Cloud_Music_ActivityBottomAdapter extends RecyclerView.Adapter<Cloud_Music_ActivityBottomAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty. After setActivityData it is the caller's list object itself, so later appends
     * and callers of the getter share it.
     */
    private List<MomentIndexBean.ActiveListBean> dataList = new ArrayList<>();

    public Cloud_Music_ActivityBottomAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cloud_music_activity_bottom_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(dataList.size() > 0){
            MomentIndexBean.ActiveListBean bean= dataList.get(position);
            // Position and bean id are stored on the row view so the single listener in ViewHolder
            // can report them without holding a bean. The tag must be a String because the
            // listener casts it.
            holder.itemView.setId(position);
            View itemView = holder.itemView;
            itemView.setTag(bean.getId());
            Glide.with(mContext).load(bean.getImg()).into(holder.item_imageView);
            holder.item_title.setText(bean.getTitle());
            holder.item_look_number.setText(String.valueOf(bean.getHits()));
            holder.item_comment_number.setText(String.valueOf(bean.getComments()));
            if(bean.getCreateTime() != null){
                // With a null creation time the date view is not written at all.
                holder.item_date.setText(new SimpleDateFormat("yyyy.MM.dd").format(bean.getCreateTime()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Takes the given list by reference and redraws all rows. The null test is on the current
     * list, not on the argument.
     */
    public void setActivityData(List<MomentIndexBean.ActiveListBean> list){
        if(dataList != null){
            dataList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends into the current list, which after setActivityData is the caller's own list, then
     * redraws every row rather than only the inserted range.
     */
    public void addActivityData(List<MomentIndexBean.ActiveListBean> list){
        if(dataList != null){
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<MomentIndexBean.ActiveListBean> geActivityData(){
        return dataList;
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView item_imageView;
        TextView item_title;
        TextView item_comment_number;
        TextView item_look_number;
        TextView item_date;

        public ViewHolder(View itemView) {
            super(itemView);
            item_imageView = (ImageView) itemView.findViewById(R.id.item_imageView);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_comment_number = (TextView) itemView.findViewById(R.id.item_comment_number);
            item_look_number = (TextView) itemView.findViewById(R.id.item_look_number);
            item_date = (TextView) itemView.findViewById(R.id.item_date);
            // Installed once per holder. It reads id and tag from the view at click time, so it
            // reports whichever row the recycled holder is bound to now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, clicks do nothing.
                    if(activeListItemClick != null){
                        activeListItemClick.onActiveListItemClick(v.getId(),(String)v.getTag());
                    }
                }
            });
        }
    }
    ActiveListItemClick activeListItemClick;
    public interface ActiveListItemClick {
        void onActiveListItemClick(int id,String Tag);
    }
    public void setAactiveItemClickListener(ActiveListItemClick activeListItemClick) {
        this.activeListItemClick = activeListItemClick;
    }
}
