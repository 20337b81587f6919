/*
 * Wraps Glide so callers can load a URL into an ImageView, with both the source and the
 * transformed image cached on disk. The avatar variant crops the image to a circle and falls back
 * to the not-logged-in placeholder on error, while the plain variant shows the image unchanged.
 */
package com.cm2.yunyin.ui_mine.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.widegt.GlideCircleTransform;

/**
 * 网络图片加载工具类
 */

public class GlideUtil {

    /**
     * 加载圆形图片
     */
    public static void loadAvatorImage(Context mContext, String imageUrl, ImageView imageView) {
        Glide.with(mContext)
                .load(imageUrl)
                .error(R.mipmap.icon_personal_no_login)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mContext)).into(imageView);
    }

    /**
     * 加载普通图片
     */
    public static void loadImage(Context mContext, String imageUrl, ImageView imageView) {
        Glide.with(mContext)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
