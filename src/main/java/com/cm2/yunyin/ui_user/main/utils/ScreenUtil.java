/*
 * Thin wrapper that converts dp values to pixels by delegating to DensityUtil.dip2px.
 */
package com.cm2.yunyin.ui_user.main.utils;

import android.content.Context;

import com.cm2.yunyin.framework.util.DensityUtil;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
