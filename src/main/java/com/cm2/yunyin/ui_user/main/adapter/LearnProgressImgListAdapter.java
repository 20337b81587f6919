/*
 * Binds a list of image URL strings to rows through the shared CommonAdapter base, loading each
 * URL into the row's image view with Glide.
 */
package com.cm2.yunyin.ui_user.main.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_user.main.adapter.base.CommonAdapter;
import com.cm2.yunyin.ui_user.main.adapter.base.ViewHolder;

import java.util.List;

public class LearnProgressImgListAdapter extends CommonAdapter<String> {

    public LearnProgressImgListAdapter(Context context, List<String> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder vh, int position, String imgUrl) {
        // Loads the URL as given, with no scheme added, and shows the default image if loading
        // fails.
        Glide.with(mContext).load(imgUrl).error(R.mipmap.default_image).into(vh.getImageView(R.id.iv_item_learn_progress_img));
    }
}
