/*
 * Feeds a grid of posted photo entries. Each square cell shows the entry's first picture, a like
 * count and a liked or unliked icon. A tap opens Showme_Images_pagerActivity with the whole list
 * and the tapped position. The cell side is a quarter of the screen width after subtracting 25 dp
 * and is fixed when a cell is inflated, while recycled cells are refilled from their ViewHolder
 * tag. The list given to setList is both displayed and handed on to the pager, so it has to be
 * Serializable.
 */
package com.cm2.yunyin.ui_musician.showme.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.showme.activity.Showme_Images_pagerActivity;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ShowMeImageListAdapter
 * @Description: TODO(招募模块-图片listview)
 */
public class ShowMeImageListAdapter extends BaseAdapter {
    Context context;
    List<ShowMeListBean> list;
    int width = 0;

    public ShowMeImageListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // For example, on a 1080 px screen at density 3, 25 dp is 75 px, so each cell is (1080 -
        // 75) / 4 = 251 px after integer division.
        width = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 25)) / 4;
    }

    /**
     * Keeps the caller's list as is, and the caller must notify the view afterwards. On click the
     * list is cast to Serializable, so it needs to be an ArrayList or another Serializable list,
     * or the cast throws.
     */
    public void setList(List<ShowMeListBean> list) {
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
            convertView = View.inflate(context, R.layout.m_item_showme_fragment_images_gridview, null);
            holder.m_showme_item_image_rl = (RelativeLayout) convertView.findViewById(R.id.m_showme_item_image_rl);
            holder.m_showme_item_image = (ImageView) convertView.findViewById(R.id.m_showme_item_image);
            holder.m_showme_item_iv_zan = (ImageView) convertView.findViewById(R.id.m_showme_item_iv_zan);
            holder.m_showme_item_tv_zanmnum = (TextView) convertView.findViewById(R.id.m_showme_item_tv_zanmnum);
            holder.ll_zan_layout = (LinearLayout) convertView.findViewById(R.id.ll_zan_layout);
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

        final ShowMeListBean bean = list.get(position);
        // photographs holds comma-separated URLs and only the first is shown, so "a.jpg,b.jpg"
        // gives "a.jpg". A null field gives an empty URL.
        String url = bean.photographs == null ? "" : bean.photographs.split(",")[0];
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg(url, holder.m_showme_item_image);
        // 点赞数
        if (bean.count_praise < 1) {
            holder.ll_zan_layout.setVisibility(View.GONE);
        } else {
            holder.ll_zan_layout.setVisibility(View.VISIBLE);
        }
        // The count text is set even when the like layout is hidden for counts below 1, so a
        // recycled cell never carries the number of another entry.
        holder.m_showme_item_tv_zanmnum.setText(bean.count_praise + "");
        // 是否点赞
        if (bean.is_praise != null && bean.is_praise.equals("1")) {
            // 1点赞
            holder.m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_checked);
        } else {
            holder.m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_unchecked);
        }

        // 点击放大看大图
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on every getView call, so it always captures this
                // call's position. The pager receives that index as "position" and the full
                // current list as "imgurls".
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("imgurls", (Serializable) list);
                UIManager.turnToAct(context, Showme_Images_pagerActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RelativeLayout m_showme_item_image_rl;
        ImageView m_showme_item_image;
        ImageView m_showme_item_iv_zan;
        TextView m_showme_item_tv_zanmnum;
        LinearLayout ll_zan_layout;
    }
}
