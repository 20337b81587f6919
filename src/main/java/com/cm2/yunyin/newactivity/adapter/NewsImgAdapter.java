/*
 * Loads each image address string of the list into its row's img_news view with Glide, using the
 * adapter's context.
 */
package com.cm2.yunyin.newactivity.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;

import java.util.List;

public class NewsImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public NewsImgAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = (ImageView) helper.getView(R.id.img_news);
        Glide.with(mContext).load(item).into(imageView);
    }

}
