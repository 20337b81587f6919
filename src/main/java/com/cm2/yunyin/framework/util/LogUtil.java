/*
 * Writes info-level logs with a default or given tag, but only while the shared isDebug flag is
 * true; LogUtils reads the same flag.
 */
package com.cm2.yunyin.framework.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
	private static final String TAG = "yunyin";
	/** 是否输出日志 */
	public static boolean isDebug = true;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg == null ? "null" : msg);
		}
	}
}
