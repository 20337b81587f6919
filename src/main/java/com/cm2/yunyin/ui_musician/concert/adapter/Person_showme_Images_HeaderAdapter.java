/*
 * Feeds a RecyclerView whose position 0 is a fixed header view and whose later positions each show
 * one photo post from the list, shifted by one. getItemViewType numbers the items 1 to 4 by
 * position modulo 4, matching the quarter-screen cell width. onCreateViewHolder receives that
 * number and passes it on to the holder, which uses it to pick a left margin. Tapping an item
 * opens the image pager with the whole list and the item's index in it.
 */
package com.cm2.yunyin.ui_musician.concert.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.showme.activity.Showme_Images_pagerActivity;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;

import java.io.Serializable;
import java.util.List;

/**
 * Item类型 头，one,two,three,four
 */
public class Person_showme_Images_HeaderAdapter extends RecyclerView.Adapter<Person_showmen_images_viewHolder> {
    Context context;
    List<ShowMeListBean> list;

    /**
     * Does not notify the RecyclerView itself.
     */
    public void setList(List<ShowMeListBean> list) {
        this.list = list;
    }

    public Person_showme_Images_HeaderAdapter(Context context, View header) {
        if (header == null) {
            throw new IllegalArgumentException("header may not be null");
        }
        this.header = header;
        this.context = context;
        // Each cell is a quarter of the screen width minus 6 dp of gap. For example, on a
        // 1080-pixel screen where 6 dp is 18 px, a cell is 270 − 18 = 252 px square.
        width = DensityUtil.getScreenWidth(context) / 4 - DensityUtil.dip2px(context, 6);
    }

    int width = 0;

    @Override
    public Person_showmen_images_viewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second parameter is the view type, not a position. Type 0 returns the one header
        // view; types 1 to 4 inflate a cell.
        if (position == ITEM_VIEW_TYPE_HEADER) {
            return new Person_showmen_images_viewHolder(header);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.m_item_personhome_showme_fragment_images_gridview, parent, false);
        Person_showmen_images_viewHolder vh = new Person_showmen_images_viewHolder(context, view, width,position);
        return vh;
    }

    @Override
    public void onBindViewHolder(Person_showmen_images_viewHolder holder, final int position) {
        if (isHeader(position)) {
            return;
        }
        // Adapter positions run one ahead of list indexes because of the header, so position 3
        // reads list.get(2).
        final ShowMeListBean bean = list.get(position - 1);
        // Only the first comma-separated photo URL is shown, e.g. "a.jpg,b.jpg" gives "a.jpg"; a
        // null value gives an empty URL.
        String imgUrl = bean.photographs == null ? "" : bean.photographs.split(",")[0];
        SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg(imgUrl, holder.m_showme_item_image);
        // The like badge is hidden at zero or fewer likes, though the count text is still written.
        if(bean.count_praise<1){
            holder.ll_zan_layout.setVisibility(View.GONE);
        }else{
            holder.ll_zan_layout.setVisibility(View.VISIBLE);
        }
        holder.m_showme_item_tv_zanmnum.setText(bean.count_praise + "");
        if (bean.is_praise != null && bean.is_praise.equals("1")) {
            holder.m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_checked);
        } else {
            holder.m_showme_item_iv_zan.setImageResource(R.mipmap.m_showme_icon_zan_unchecked);
        }
        holder.item_allbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // Uses the position captured at bind time, converted to a list index for the
                // pager.
                mBundle.putInt("position", position - 1);// 指定初识位置
                mBundle.putSerializable("imgurls", (Serializable) list);
                UIManager.turnToAct(context, Showme_Images_pagerActivity.class, mBundle);
            }
        });
    }

    private final View header;


    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM_one = 1;
    public static final int ITEM_VIEW_TYPE_ITEM_two = 2;
    public static final int ITEM_VIEW_TYPE_ITEM_three = 3;
    public static final int ITEM_VIEW_TYPE_ITEM_foue = 4;

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position))
            return ITEM_VIEW_TYPE_HEADER;

        // (position − 1) % 4 gives the column, e.g. position 5 gives 4 % 4 = 0, which is type one.
        switch ((position - 1) % 4) {
            case 0:
                return ITEM_VIEW_TYPE_ITEM_one;
            case 1:
                return ITEM_VIEW_TYPE_ITEM_two;
            case 2:
                return ITEM_VIEW_TYPE_ITEM_three;
            case 3:
                return ITEM_VIEW_TYPE_ITEM_foue;
            default:
                return ITEM_VIEW_TYPE_ITEM_one;
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one item, the header, so the header shows before any data is
        // set.
        return list != null ? list.size() + 1 : 1;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }
}
