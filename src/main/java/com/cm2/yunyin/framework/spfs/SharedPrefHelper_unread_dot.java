/*
 * Base class for per-role unread-dot stores. Each subclass passes its own file name, so student
 * and musician flags live in separate SharedPreferences files.
 */
package com.cm2.yunyin.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 各入口的未读红点(学生端、音乐人端各存一个文件)
 */
public abstract class SharedPrefHelper_unread_dot {
	protected SharedPreferences sp;
	protected Context context;

	protected SharedPrefHelper_unread_dot(Context context, String spFileName) {
		this.context = context;
		sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
	}

	/** 是否第一次打开（读取后即不再是第一次） */
	public boolean getIsFirtOpen() {
		boolean isFirst = sp.getBoolean("is_first_open", true);
		// Reading clears the flag, so only the first call on a fresh file returns true.
		if (isFirst) {
			sp.edit().putBoolean("is_first_open", false).apply();
		}
		return isFirst;
	}

	// 文章
	public void setShowWZDot(boolean show) { sp.edit().putBoolean("wz_dot", show).apply(); }

	public void set_activity_max_dot(long max) { sp.edit().putLong("activity_max", max).apply(); }
}
