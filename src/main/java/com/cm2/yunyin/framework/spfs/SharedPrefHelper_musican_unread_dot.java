package com.cm2.yunyin.framework.spfs;

import android.content.Context;

import com.cm2.yunyin.framework.application.SoftApplication;

/**
 * 音乐人端各入口的未读红点
 */
public class SharedPrefHelper_musican_unread_dot extends SharedPrefHelper_unread_dot {
	/**
	 * This file is separate from the student side's file, so the shared base keys are kept apart
	 * per role.
	 */
	private static final String SP_FILE_NAME = "yunyin_musican_unread_dot";

	private static SharedPrefHelper_musican_unread_dot instance;

	private SharedPrefHelper_musican_unread_dot(Context context) {
		super(context, SP_FILE_NAME);
	}

	public static synchronized SharedPrefHelper_musican_unread_dot getInstance() {
		// Same rule as SharedPrefHelper: a new instance is made whenever the application object
		// changes.
		if (instance == null || instance.context != SoftApplication.softApplication) {
			instance = new SharedPrefHelper_musican_unread_dot(SoftApplication.softApplication);
		}
		return instance;
	}

	// 粉丝
	public void setShowFSDot(boolean show) { sp.edit().putBoolean("fs_dot", show).apply(); }
	/**
	 * Every dot defaults to false, so it stays hidden until a setter turns it on.
	 */
	public boolean getShowFSDot() { return sp.getBoolean("fs_dot", false); }
	// 圈子
	public void setShowQZDot(boolean show) { sp.edit().putBoolean("qz_dot", show).apply(); }
	public boolean getShowQZDot() { return sp.getBoolean("qz_dot", false); }
	// 乐谱
	public void setShowYPDot(boolean show) { sp.edit().putBoolean("yp_dot", show).apply(); }
	public boolean getShowYPDot() { return sp.getBoolean("yp_dot", false); }
	// 学费
	public void setShowXFDot(boolean show) { sp.edit().putBoolean("xf_dot", show).apply(); }
	public boolean getShowXFDot() { return sp.getBoolean("xf_dot", false); }
	// 预约课程
	public void setShowYYKCDot(boolean show) { sp.edit().putBoolean("yykc_dot", show).apply(); }
	public boolean getShowYYKCDot() { return sp.getBoolean("yykc_dot", false); }
	// 回放、直播、招募
	public void setShowHFDot(boolean show) { sp.edit().putBoolean("hf_dot", show).apply(); }
	public void setShowZBDot(boolean show) { sp.edit().putBoolean("zb_dot", show).apply(); }
	public void setShowZMDot(boolean show) { sp.edit().putBoolean("zm_dot", show).apply(); }

	// 已读到的最大 id / 时间
	public long get_activity_max_dot() { return sp.getLong("activity_max", 0); }
	public void set_circle_max_dot(long max) { sp.edit().putLong("circle_max", max).apply(); }
	public long get_circle_max_dot() { return sp.getLong("circle_max", 0); }
	public void set_music_time_max_dot(long max) { sp.edit().putLong("music_time_max", max).apply(); }
	public long get_music_time_max_dot() { return sp.getLong("music_time_max", 0); }
	public void set_recruit_max_dot(long max) { sp.edit().putLong("recruit_max", max).apply(); }
	public long get_recruit_max_dot() { return sp.getLong("recruit_max", 0); }
	public long get_concert_hf_max_dot() { return sp.getLong("concert_hf_max", 0); }
	public long get_concert_zb_max_dot() { return sp.getLong("concert_zb_max", 0); }
}
