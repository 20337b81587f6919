/*
 * Reports and clears the app's cache. The internal cache directory is always included, and the
 * external one is added when SDcardUtil reports storage. Sizes come from a recursive walk of file
 * lengths and are shown in KB, MB or GB with two decimals.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小计算、清理
 */
public class DataClearUtils {

	/**
	 * 缓存大小（内部缓存 + 外部缓存），如 "1.25MB"
	 */
	public static String getAllCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (SDcardUtil.isExitsSdcard()) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/**
	 * 清除缓存（内部缓存 + 外部缓存）
	 */
	public static void cleanApplicationData(Context context) {
		deleteFilesInDir(context.getCacheDir());
		if (SDcardUtil.isExitsSdcard()) {
			deleteFilesInDir(context.getExternalCacheDir());
		}
	}

	private static long getFolderSize(File file) {
		// A missing directory, such as a null external cache, counts as zero.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * 删除目录下的所有文件（保留目录本身）
	 */
	private static void deleteFilesInDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Empties a subdirectory first because File.delete fails on a directory that is
				// not empty.
				deleteFilesInDir(f);
			}
			f.delete();
		}
	}

	private static String getFormatSize(long size) {
		double kb = size / 1024d;
		if (kb < 1) {
			// Anything under 1024 bytes reports "0KB".
			return "0KB";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			// Example: 1310720 bytes is 1280 KB, or 1.25 MB, so the result is "1.25MB".
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
