/*
 * Banner image loader that hands each path to Glide for loading into the given ImageView.
 */
package com.cm2.yunyin.ui_musician.circlegroup.recordutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图用 Glide 加载图片
 */
public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null path becomes ""; any other object is passed as its toString value.
        Glide.with(context).load(path == null ? "" : path.toString()).into(imageView);
    }
}
