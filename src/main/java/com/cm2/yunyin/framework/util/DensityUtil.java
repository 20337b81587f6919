/*
 * Converts dp to pixels using the display density, and passes screen width and height queries to
 * ScreenUtils.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;

/**
 * 尺寸换算、屏幕宽高
 */
public class DensityUtil {

	/**
	 * dip 转为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds the result: 3dp at density 1.5 gives 5 rather than 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		return ScreenUtils.getScreenWidth(context);
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenHeight(Context context) {
		return ScreenUtils.getScreenHeight(context);
	}
}
