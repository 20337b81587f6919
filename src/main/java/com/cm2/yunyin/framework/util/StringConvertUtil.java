/*
 * Formats byte counts as B/K/M/G text with one decimal, and milliseconds as mm:ss or h:mm:ss.
 */
package com.cm2.yunyin.framework.util;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 字符串转换：文件大小、时长
 */
public class StringConvertUtil {

	private static final long KB = 1024;
	private static final long MB = KB * 1024;
	private static final long GB = MB * 1024;

	/**
	 * 字节数转为 B/K/M/G 显示
	 */
	public static String convertFileSize(long size) {
		// The "0.0" pattern keeps exactly one decimal, so 1536 bytes gives "1.5K" and 1048576
		// gives "1.0M".
		DecimalFormat df = new DecimalFormat("0.0");
		if (size >= GB) {
			return df.format((double) size / GB) + "G";
		} else if (size >= MB) {
			return df.format((double) size / MB) + "M";
		} else if (size >= KB) {
			return df.format((double) size / KB) + "K";
		}
		// Below 1024 there is no decimal: 512 gives "512B", and any negative size gives "0B".
		return size < 0 ? "0B" : size + "B";
	}

	/**
	 * 毫秒数转为 分:秒（超过一小时为 时:分:秒）
	 */
	public static String convertSSSSS(long millis) {
		// Negative input clamps to zero, and the sub-second remainder is dropped, so 59999 ms
		// counts as 59 s.
		long totalSeconds = millis < 0 ? 0 : millis / 1000;
		long hours = totalSeconds / 3600;
		long minutes = totalSeconds % 3600 / 60;
		long seconds = totalSeconds % 60;
		// For example, 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, so "1:02:05"; 125000
		// ms has no hours and gives "02:05".
		if (hours > 0) {
			return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
	}
}
