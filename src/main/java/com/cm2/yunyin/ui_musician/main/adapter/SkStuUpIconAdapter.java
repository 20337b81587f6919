/*
 * Shows the head icons of users who praised an item, one item_up_icon cell per praise in a
 * RecyclerView. Cell taps are reported through an optional OnItemClickListener. Each cell's layout
 * carries its PraisesBean as a tag, so a listener can read the tapped praise from the clicked
 * view.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.main.bean.LearnedListOfStuResponse;

import java.util.List;

public class SkStuUpIconAdapter extends RecyclerView.Adapter<SkStuUpIconAdapter.ViewHolder> {

    private List<LearnedListOfStuResponse.PraisesBean> praises;
    private Context context;
    /**
     * Read at click time, so it can be set or replaced after holders exist; while it is null, taps
     * do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public SkStuUpIconAdapter(Context context, List<LearnedListOfStuResponse.PraisesBean> praises) {
        this.context = context;
        this.praises = praises;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView itemUpIcon;

        public ViewHolder(View view) {
            super(view);
            itemUpIcon = (ImageView) view.findViewById(R.id.item_up_icon_img);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_up_icon_layout);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 触发点击事件
                    if (onItemClickListener != null) {
                        // getAdapterPosition gives the holder's current position even after list
                        // changes. The id is RecyclerView.NO_ID unless stable ids are enabled.
                        onItemClickListener.onItemClick(view, getAdapterPosition(), getItemId());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_up_icon, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Loads the icon through the app-wide loader used for head images.
        String headIco = praises.get(i).headIco;

        SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(headIco,viewHolder.itemUpIcon);
        // The tag lets a click handler reach the praise bean from the view alone.
        viewHolder.itemLayout.setTag(praises.get(i));
    }

    @Override
    public int getItemCount() {
        // praises must not be null; its size is the cell count.
        return praises.size();
    }

    // 定义一个接口，用于外部绑定监听
    public interface OnItemClickListener {
        /**
         * Receives the clicked layout view, its adapter position and the holder's item id.
         */
        void onItemClick(View view, int position, long l);
    }
}
