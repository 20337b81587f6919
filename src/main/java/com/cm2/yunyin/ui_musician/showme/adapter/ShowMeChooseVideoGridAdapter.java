/*
 * Feeds a grid of local videos. Each cell is a square sized to a third of the usable screen width
 * and shows a placeholder that MyVideoThumbLoader replaces with a thumbnail taken from the item's
 * path. Callers create the adapter, pass the list through setList and then notify the view of the
 * change. getView inflates a cell only when no recycled view is offered, fixes its size, and keeps
 * the looked-up views in a ViewHolder tag.
 */
package com.cm2.yunyin.ui_musician.showme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.MyVideoThumbLoader;
import com.cm2.yunyin.framework.util.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ShowMeChooseVideoGridAdapter
 * @Description: TODO(招募模块-本地视频选择adapter)
 */
public class ShowMeChooseVideoGridAdapter extends BaseAdapter {
    Context context;
    List<VideoInfoBean> list;
    int width = 0;
    MyVideoThumbLoader loader;

    public ShowMeChooseVideoGridAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // Cell side in pixels, computed once. For example, on a 1080 px screen at density 3, 36 dp
        // converts to 108 px, so the side is (1080 - 108) / 3 = 324 px.
        width = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 36)) / 3;
        loader = new MyVideoThumbLoader();
    }

    /**
     * Replaces the list reference without notifying the view, so the caller has to call
     * notifyDataSetChanged. A null list is accepted and counts as empty in getCount.
     */
    public void setList(List<VideoInfoBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_item_showme_choosevideo_gridview, null);
            holder.m_showme_item_image_rl = (RelativeLayout) convertView.findViewById(R.id.m_showme_item_image_rl);
            holder.m_showme_item_image = (ImageView) convertView.findViewById(R.id.m_showme_item_image);
            holder.m_showme_item_iv_zan = (ImageView) convertView.findViewById(R.id.m_showme_item_iv_zan);
            holder.m_showme_item_tv_zanmnum = (TextView) convertView.findViewById(R.id.m_showme_item_tv_zanmnum);
            // Sizes are set only when a cell is first inflated, since every cell gets the same
            // side and recycled cells keep it.
            ViewGroup.LayoutParams params = holder.m_showme_item_image_rl.getLayoutParams();
            params.height = width;
            params.width = width;
            holder.m_showme_item_image_rl.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = holder.m_showme_item_image.getLayoutParams();
            params2.height = width;
            params2.width = width;
            holder.m_showme_item_image.setLayoutParams(params2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset to the placeholder first so a recycled cell does not keep the previous position's
        // thumbnail while this one is requested.
        holder.m_showme_item_image.setImageResource(R.mipmap.m_img_zhaomu_default);
        String path = list.get(position).getPath();
        holder.m_showme_item_image.setTag(path);
        loader.showThumbByAsynctack(path, holder.m_showme_item_image);
        return convertView;
    }

    class ViewHolder {
        RelativeLayout m_showme_item_image_rl;
        ImageView m_showme_item_image;
        ImageView m_showme_item_iv_zan;
        TextView m_showme_item_tv_zanmnum;
    }
}
