/*
 * Gives the screen size in pixels; both getters read DisplayMetrics through getMetrics, which
 * prefers the window manager's default display and otherwise falls back to the resources' metrics.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕宽高
 */
public class ScreenUtils {

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	/**
	 * 屏幕的宽高等
	 */
	public static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(outMetrics);
			return outMetrics;
		}
		// Reached only when the window service is unavailable; this returns the resources' metrics
		// object rather than the newly created one.
		return context.getResources().getDisplayMetrics();
	}
}
