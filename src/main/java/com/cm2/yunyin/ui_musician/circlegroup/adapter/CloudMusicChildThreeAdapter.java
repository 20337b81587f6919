/*
 * Shows HomeBannerListBean items as cards with a name, a synopsis and the second image. Card taps
 * are reported to a MusicianListItemClick listener with the card's view id and the bean's id,
 * which is stored as the card's tag. Items are replaced by setMusicData or appended by
 * addMusicData; both refresh all rows.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.mine.bean.HomeBannerListBean;

import java.util.ArrayList;
import java.util.List;

public class CloudMusicChildThreeAdapter extends RecyclerView.Adapter<CloudMusicChildThreeAdapter
        .ViewHolder> {
    private Context mContext;
    private List<HomeBannerListBean> list = new ArrayList<>();
    MusicianListItemClick myItemRecordClickListener;


    public CloudMusicChildThreeAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public CloudMusicChildThreeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return new CloudMusicChildThreeAdapter
                .ViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .cloud_music_child_three_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeBannerListBean bean = list.get(position);
        // A null entry is skipped, so the recycled holder keeps whatever it last displayed.
        if (bean == null) {
            return;
        }
        holder.itemView.setId(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_type.setText(bean.getSynopsis());
        // The bean id rides on the card as its tag; the click handler later casts this tag to
        // String.
        holder.cd_layoutView.setTag(bean.getId());
        Glide.with(mContext).load(bean.getImg2()).into(holder.item_imageView);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_imageView;
        TextView tv_name, tv_type;
        CardView cd_layoutView;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            item_imageView = itemView.findViewById(R.id.item_imageView);
            cd_layoutView = itemView.findViewById(R.id.cd_layoutView);
            // Set once per holder. The tag and the listener field are both read at click time, so
            // a tap reports the bean currently bound, and the listener has to be set before the
            // first tap.
            cd_layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the card, so v.getId() is the card's own view id, not the position set
                    // on itemView.
                    myItemRecordClickListener.onMusicianListItemClickListener(v.getId(), (String)
                            v.getTag());
                }
            });

        }
    }

    /**
     * Appends and refreshes; null is ignored.
     */
    public void addMusicData(List<HomeBannerListBean> dataList) {
        if (dataList != null) {
            list.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in the given list by reference and refreshes; null keeps the current list.
     */
    public void setMusicData(List<HomeBannerListBean> musicData) {
        if (musicData != null) {
            list = musicData;
            notifyDataSetChanged();
        }
    }

    public List<HomeBannerListBean> getMusicData() {
        return list;
    }

    public interface MusicianListItemClick {
        void onMusicianListItemClickListener(int id, String tag);
    }

    public void setMusicianListItemClickListener(MusicianListItemClick _listItemClick) {
        this.myItemRecordClickListener = _listItemClick;
    }

}
