/*
 * Writes error-level logs under a fixed tag when LogUtil.isDebug is true.
 */
package com.cm2.yunyin.framework.util;

import android.util.Log;

/**
 * 错误日志
 */
public class LogUtils {
	private static final String TAG = "yunyin";

	public static void e(String msg) {
		if (LogUtil.isDebug) {
			Log.e(TAG, msg == null ? "null" : msg);
		}
	}
}
