/*
 * Drives an Android list or grid of up to three authentication images, with an optional add tile
 * that opens a new image. getCount decides how many cells exist and whether the extra add cell is
 * counted. getView treats the position equal to dataList.size() as the add tile and every lower
 * position as an image. Each cell's image is sized once from the screen width at a 16:9 ratio.
 * Taps go to the OnItem_And_AddClick callback, which is either the item callback with its position
 * or the add callback.
 */
package com.cm2.yunyin.ui_musician.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.ui_musician.mine.bean.AuthImagesBean;

import java.util.ArrayList;
import java.util.List;

public class Personinfo_Authimgs_Adapter extends BaseAdapter {
    Context context;
    /**
     * Hard cap on cells: once three images are present, the add tile is no longer counted, even if
     * isShowAdd is true.
     */
    final int MaxImageSize = 3;
    List<AuthImagesBean> dataList;
    /**
     * Pixel width given to every image. It is computed once in the constructor and reused for each
     * inflated cell.
     */
    int width = 0;
    OnItem_And_AddClick onItem_and_addClick;


    public void setOnItem_and_addClick(OnItem_And_AddClick onItem_and_addClick) {
        this.onItem_and_addClick = onItem_and_addClick;
    }

    /**
     * Calls notifyDataSetChanged so that the add tile appears or disappears at once, because
     * getCount reads this flag.
     */
    public void setShowAdd(boolean isShowAdd) {
        this.isShowAdd = isShowAdd;
        this.notifyDataSetChanged();
    }


    /**
     * 是否显示添加按钮
     */
    boolean isShowAdd = false;

    public Personinfo_Authimgs_Adapter(Context context, boolean isShowAdd) {
        this.context = context;
        dataList = new ArrayList<AuthImagesBean>();
        // Screen width minus 120dp. For example, on a 1080px screen at density 3, 120dp is 360px,
        // so width is 720px.
        width = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 120);
        this.isShowAdd = isShowAdd;

    }

    public List<AuthImagesBean> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must call
     * notifyDataSetChanged for the cells to refresh.
     */
    public void setDataList(List<AuthImagesBean> data) {
        this.dataList = data;
    }

    @Override
    public int getCount() {
        // Examples: 3 or more images gives 3, with no add tile. 2 images with isShowAdd gives 3,
        // the last being the add tile. 0 images with isShowAdd gives 1. A null list without
        // isShowAdd gives 0.
        if (dataList != null && dataList.size() >= MaxImageSize) {
            return MaxImageSize;
        } else {
            if (isShowAdd) {
                return dataList != null ? (dataList.size() + 1) : 1;
            } else {
                return dataList != null ? (dataList.size()) : 0;
            }

        }

    }

    @Override
    public Object getItem(int position) {
        // Only valid for image positions. The add tile's position equals dataList.size() and would
        // be out of range here.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        ImageView image;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // View.inflate is static, so calling it through the null view reference does not
            // throw.
            view = view.inflate(context, R.layout.m_adapter_personinfo_authimgs, null);

            holder.image = view.findViewById(R.id.image);
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.width = width;
            // Integer division happens before the multiply. With width 720, this is 720/16 = 45,
            // then 45*9 = 405. With width 730 the result is still 405, because 730/16 truncates to
            // 45.
            lp.height = (width / 16 * 9);
            holder.image.setLayoutParams(lp);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only reached when getCount returned size+1, that is, when isShowAdd is on and fewer than
        // three images exist.
        if (position == dataList.size()) {
            SoftApplication.softApplication.loadImg_m_UrlByImgLoader_m_upload(holder.image);
            // The click listener is set again on every bind because recycled views may previously
            // have held the other kind of cell.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItem_and_addClick != null) {
                        onItem_and_addClick.onAddClick();
                    }
                }
            });
        } else {
            AuthImagesBean authImagesBean = dataList.get(position);
            // Network images load from imageurl. Otherwise a local filepath is turned into a file
            // URI. With neither, an empty string is passed to the loader.
            if (authImagesBean.isNetImg && authImagesBean.imageurl != null) {
                String s = (authImagesBean.imageurl == null ? "" : authImagesBean.imageurl);
                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(s, holder.image);
            } else if (authImagesBean.filepath != null) {
                String s = (authImagesBean.filepath == null ? "" : "file:///" + authImagesBean.filepath);
                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(s, holder.image);
            } else {
                String s = "";
                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg(s, holder.image);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItem_and_addClick != null) {
                        onItem_and_addClick.onItemClick(position);
                    }
                }
            });
        }

        return view;

    }

    /**
     * Implemented by the host screen. onItemClick receives the adapter position of a tapped image,
     * and onAddClick fires for the add tile.
     */
    public interface OnItem_And_AddClick {
        public void onItemClick(int postion);

        public void onAddClick();
    }

}
