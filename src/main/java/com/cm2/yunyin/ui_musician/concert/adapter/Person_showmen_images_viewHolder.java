/*
 * Holds the views of one photo cell and sizes both the image and its container to a square of the
 * given width. The position argument is really the adapter's view type, 1 to 4, and it selects the
 * container's left margin. The header uses the one-argument constructor and sets none of the
 * fields.
 */
package com.cm2.yunyin.ui_musician.concert.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.DensityUtil;

public class Person_showmen_images_viewHolder extends RecyclerView.ViewHolder {
    RelativeLayout m_showme_item_image_rl;
    ImageView m_showme_item_image;
    ImageView m_showme_item_iv_zan;
    TextView m_showme_item_tv_zanmnum;
    LinearLayout item_allbg,ll_zan_layout;

    public Person_showmen_images_viewHolder(Context context,View itemView, int width, int position) {
        super(itemView);
        m_showme_item_image_rl = (RelativeLayout) itemView.findViewById(R.id.m_showme_item_image_rl);
        m_showme_item_image = (ImageView) itemView.findViewById(R.id.m_showme_item_image);
        m_showme_item_iv_zan = (ImageView) itemView.findViewById(R.id.m_showme_item_iv_zan);
        m_showme_item_tv_zanmnum = (TextView) itemView.findViewById(R.id.m_showme_item_tv_zanmnum);
        item_allbg = (LinearLayout) itemView.findViewById(R.id.item_allbg);
        ll_zan_layout = (LinearLayout) itemView.findViewById(R.id.ll_zan_layout);
        // The image becomes width × width, e.g. 252 × 252 px.
        ViewGroup.LayoutParams layoutParams =  m_showme_item_image.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        m_showme_item_image.setLayoutParams(layoutParams);
        // This cast requires the container's parent in the cell layout to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_showme_item_image_rl.getLayoutParams();
        params.height = width;
        params.width = width;
        // The left margin shrinks from 3.7 dp in the first column to 0 dp in the fourth. Any other
        // value keeps the margins from the layout file.
        switch (position) {
            case 1:
                params.setMargins(DensityUtil.dip2px(context, 3.7f), 0, 0, 0);
                break;
            case 2:
                params.setMargins(DensityUtil.dip2px(context, 2.8f), 0, 0, 0);
                break;
            case 3:
                params.setMargins(DensityUtil.dip2px(context, 1.5f), 0, 0, 0);
                break;
            case 4:
                params.setMargins(DensityUtil.dip2px(context, 0f), 0, 0, 0);
                break;
        }
        m_showme_item_image_rl.setLayoutParams(params);

    }

    /**
     * For the header, the fields stay null; onBindViewHolder returns before touching them at
     * position 0.
     */
    public Person_showmen_images_viewHolder(View itemView) {
        super(itemView);
    }

}
