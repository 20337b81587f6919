package com.cm2.yunyin.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cm2.yunyin.framework.application.SoftApplication;

/**
 * 学生端各入口的未读红点
 */
public class SharedPrefHelper_user_unread_dot {
	private static final String SP_FILE_NAME = "yunyin_user_unread_dot";

	private static SharedPrefHelper_user_unread_dot instance;
	private SharedPreferences sp;
	private Context context;

	private SharedPrefHelper_user_unread_dot(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPrefHelper_user_unread_dot getInstance() {
		if (instance == null || instance.context != SoftApplication.softApplication) {
			instance = new SharedPrefHelper_user_unread_dot(SoftApplication.softApplication);
		}
		return instance;
	}

	/** 是否第一次打开（读取后即不再是第一次） */
	public boolean getIsFirtOpen() {
		boolean isFirst = sp.getBoolean("is_first_open", true);
		if (isFirst) {
			sp.edit().putBoolean("is_first_open", false).apply();
		}
		return isFirst;
	}

	// 签到
	public void setShowQDDot(boolean show) { sp.edit().putBoolean("qd_dot", show).apply(); }
	public boolean getShowQDDot() { return sp.getBoolean("qd_dot", false); }
	// 文章
	public void setShowWZDot(boolean show) { sp.edit().putBoolean("wz_dot", show).apply(); }

	public void set_activity_max_dot(long max) { sp.edit().putLong("activity_max", max).apply(); }
}
