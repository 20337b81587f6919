/*
 * Binds a list of activity entries from MomentIndexBean into rows of item_cloud_music_active. Each
 * row shows an image, a title, a creation date, a hit count and a comment count. Tapping a row
 * opens ArticleDetailActivity for that entry's id. The rows come from mActiveData, which
 * setmActiveData replaces by reference, so the caller notifies the adapter itself after swapping
 * lists.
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
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CloudMusicActiveAdapter extends RecyclerView.Adapter<CloudMusicActiveAdapter
        .ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 and nothing binds until a list is set.
     */
    private List<MomentIndexBean.ActiveListBean> mActiveData = new ArrayList<>();
    ActiveListItemClick activeListItemClick;

    public CloudMusicActiveAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public CloudMusicActiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CloudMusicActiveAdapter
                .ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cloud_music_active,
                parent, false));
    }

    @Override
    public void onBindViewHolder(CloudMusicActiveAdapter.ViewHolder holder, final int position) {
        final MomentIndexBean.ActiveListBean bean = mActiveData.get(position);
        // The row's view id is set to its adapter position, so position 3 gets id 3.
        holder.itemView.setId(position);
        Glide.with(mContext).load(bean.getImg()).into(holder.item_imageView);
        holder.item_title.setText(bean.getTitle());
        // The date is written only when createTime is present; with null, the date view is not
        // touched.
        if (bean.getCreateTime() != null) {
            // The pattern yields a four-digit year, a two-digit month and a two-digit day joined
            // by dots.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            String time = sdf.format(bean.getCreateTime());
            holder.item_date.setText(time);
        }
        // Appending "" makes the count a String, so setText(CharSequence) is used rather than
        // setText(int), which would read the number as a resource id.
        holder.item_look_number.setText(bean.getHits() + "");
        holder.item_comment_number.setText(bean.getComments() + "");

        // The lambda captures the final bean, so each row opens the entry it was bound with, not
        // whatever sits at that position later.
        holder.itemView.setOnClickListener(v -> {
            Intent mIntent = new Intent(mContext, ArticleDetailActivity.class);
            mIntent.putExtra("id", bean.getId());
            mContext.startActivity(mIntent);
        });

    }

    @Override
    public int getItemCount() {
        return mActiveData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_imageView;
        TextView item_title, item_comment_number, item_look_number, item_date;

        public ViewHolder(View view) {
            super(view);
            item_imageView = view.findViewById(R.id.item_imageView);
            item_title = view.findViewById(R.id.item_title);
            item_comment_number = view.findViewById(R.id.item_comment_number);
            item_look_number = view.findViewById(R.id.item_look_number);
            item_date = view.findViewById(R.id.item_date);

        }
    }

    /**
     * Callback that carries an int id and a String tag; its instance is stored through
     * setAactiveListItemClickListener.
     */
    public interface ActiveListItemClick {
        void onActiveListItemClick(int id, String tag);
    }

    public void setAactiveListItemClickListener(ActiveListItemClick _listItemClick) {

        this.activeListItemClick = _listItemClick;
    }


    public List<MomentIndexBean.ActiveListBean> getmActiveData() {
        return mActiveData;
    }

    /**
     * Only the reference is swapped; later edits to the passed list show up in this adapter.
     */
    public void setmActiveData(List<MomentIndexBean.ActiveListBean> mActiveData) {
        this.mActiveData = mActiveData;
    }

}
