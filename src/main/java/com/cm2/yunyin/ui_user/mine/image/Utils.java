/*
 * Thin helper returning the screen's display metrics by delegating to the app's ScreenUtils.
 */
package com.cm2.yunyin.ui_user.mine.image;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.cm2.yunyin.framework.util.ScreenUtils;

/**
 * 图片选择用到的工具方法
 */
public class Utils {

    /**
     * 屏幕的宽高
     */
    public static DisplayMetrics getScreenPix(Activity activity) {
        return ScreenUtils.getMetrics(activity);
    }
}
