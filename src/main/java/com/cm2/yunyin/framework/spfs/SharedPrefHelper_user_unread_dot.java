package com.cm2.yunyin.framework.spfs;

import android.content.Context;

import com.cm2.yunyin.framework.application.SoftApplication;

/**
 * 学生端各入口的未读红点
 */
public class SharedPrefHelper_user_unread_dot extends SharedPrefHelper_unread_dot {
	/**
	 * Uses its own file, so the base keys (first open, article dot, activity max) are tracked
	 * apart from the musician side.
	 */
	private static final String SP_FILE_NAME = "yunyin_user_unread_dot";

	private static SharedPrefHelper_user_unread_dot instance;

	private SharedPrefHelper_user_unread_dot(Context context) {
		super(context, SP_FILE_NAME);
	}

	public static synchronized SharedPrefHelper_user_unread_dot getInstance() {
		// Recreated whenever SoftApplication.softApplication is a different object from the
		// captured context.
		if (instance == null || instance.context != SoftApplication.softApplication) {
			instance = new SharedPrefHelper_user_unread_dot(SoftApplication.softApplication);
		}
		return instance;
	}

	// 签到
	public void setShowQDDot(boolean show) { sp.edit().putBoolean("qd_dot", show).apply(); }
	/**
	 * Defaults to false: hidden until it is set.
	 */
	public boolean getShowQDDot() { return sp.getBoolean("qd_dot", false); }
}
