/*
 * Rounded image view with a fixed corner radius of 20 pixels, set right after the parent
 * constructor applies its density-based default.
 */
package com.cm2.yunyin.ui_user.view;

import android.content.Context;

/**
 * 圆角图片(圆角半径20)，用于轮播图
 */
public class RoundedImageView_head20 extends RoundedImageView {

    public RoundedImageView_head20(Context context) {
        super(context);
        setRadius(20);
    }
}
