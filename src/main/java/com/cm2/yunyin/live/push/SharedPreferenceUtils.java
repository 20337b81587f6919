/*
 * Keeps a single "show tip" boolean in the private live_push_config preferences file.
 */
package com.cm2.yunyin.live.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置
 */
public class SharedPreferenceUtils {

	private static final String NAME = "live_push_config";
	/** 是否需要提示（还没有发布过课程时，发布课程前先提示协议） */
	private static final String KEY_SHOW_TIP = "is_show_tip";

	private static SharedPreferences getSp(Context context) {
		// The application context makes every caller reach the same preferences file.
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean isShowTip(Context context) {
		// Defaults to false when the flag has never been written.
		return getSp(context).getBoolean(KEY_SHOW_TIP, false);
	}

	public static void setIsShowTip(Context context, boolean isShowTip) {
		// apply writes to disk in the background but updates the in-memory value at once, so an
		// immediate isShowTip sees the new value.
		getSp(context).edit().putBoolean(KEY_SHOW_TIP, isShowTip).apply();
	}
}
