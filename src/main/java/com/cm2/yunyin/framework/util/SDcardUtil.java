/*
 * Reports whether external storage is mounted, returning false for every other storage state,
 * including a read-only mount.
 */
package com.cm2.yunyin.framework.util;

import android.os.Environment;

/**
 * SD 卡工具
 */
public class SDcardUtil {

	/**
	 * SD 卡是否可用
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
