/*
 * Turns server time strings into epoch milliseconds and builds displays on top of that. It gives
 * formatted dates, days since today, relative labels such as 刚刚 or x分钟前, and whole years between
 * two times. Each public method passes its input through parseTime. A result of -1 means
 * unparsable, and each caller then returns its own fallback.
 */
package com.cm2.yunyin.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/** 服务器可能返回的日期格式 */
	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss",
			"yyyy/MM/dd", "yyyy-MM", "yyyy"};

	/**
	 * 把时间字符串解析为毫秒数：纯数字按时间戳（10 位及以下为秒），否则按常见日期格式；解析不了返回 -1
	 */
	public static long parseTime(String time) {
		if (time == null) {
			return -1;
		}
		String t = time.trim();
		if (t.length() == 0) {
			return -1;
		}
		// Only five or more digits count as a timestamp, so a four-digit year falls through to the
		// yyyy pattern. "86400" has at most 10 digits, so it is read as seconds and becomes
		// 86400000 ms.
		if (t.matches("\\d{5,}")) {
			long value = Long.parseLong(t);
			return t.length() <= 10 ? value * 1000 : value;
		}
		// Patterns are tried longest first because DateFormat.parse may stop before the end of the
		// text. A shorter pattern listed earlier would drop the time part.
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			format.setLenient(false);
			try {
				Date date = format.parse(t);
				if (date != null) {
					return date.getTime();
				}
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		return -1;
	}

	/**
	 * 当前时间 yyyyMMddHHmmss（用于文件名）
	 */
	public static String getCurrentDateTimeyyyyMMddHHmmss() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 今天的日期 yyyy-MM-dd
	 */
	public static String getUMDDDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 按 format 格式化时间（时间戳或日期字符串），解析不了原样返回
	 */
	public static String formatDate(SimpleDateFormat format, String time) {
		long millis = parseTime(time);
		if (millis < 0) {
			// Unparsable input is returned unchanged.
			return time == null ? "" : time;
		}
		return format.format(new Date(millis));
	}

	/**
	 * 距今天几天：今天 0，昨天 1，将来为负数；解析不了返回 -1
	 */
	public static long getHowMuchDaysAgo(String time) {
		long millis = parseTime(time);
		if (millis < 0) {
			return -1;
		}
		// Both times are moved to local midnight so only calendar days count. Late last night and
		// early this morning are therefore 1 day apart.
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		clearTime(then);
		Calendar today = Calendar.getInstance();
		clearTime(today);
		// 按天数取整（避免夏令时的一小时误差）
		return Math.round((today.getTimeInMillis() - then.getTimeInMillis()) / (24 * 60 * 60 * 1000d));
	}

	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 友好的时间显示：刚刚、x分钟前、x小时前、昨天，更早的显示日期（withTime 时带时分）
	 */
	public static String getStandardDate(String time, boolean withTime) {
		long millis = parseTime(time);
		if (millis < 0) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - millis;
		long minute = 60 * 1000;
		long hour = 60 * minute;
		// The diff >= 0 checks keep future times out of the relative labels, so they fall through
		// to the date display.
		if (diff >= 0 && diff < minute) {
			return "刚刚";
		} else if (diff >= 0 && diff < hour) {
			return diff / minute + "分钟前";
		} else if (diff >= 0 && diff < 24 * hour && getHowMuchDaysAgo(time) == 0) {
			return diff / hour + "小时前";
		} else if (getHowMuchDaysAgo(time) == 1) {
			// This covers any time on the previous calendar day, including times less than 24
			// hours ago.
			return withTime ? "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis)) : "昨天";
		}
		String pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 两个时间相差的整年数（如教龄）：start 可以是 yyyy、yyyy-MM-dd 等格式，end 为 yyyy-MM-dd HH:mm:ss；
	 * 不足一年不算，解析不了或为负时返回 0
	 */
	public static int yearDateDiff(String start, String end) {
		long startMillis = parseTime(start);
		long endMillis = parseTime(end);
		if (startMillis < 0 || endMillis < 0 || endMillis < startMillis) {
			return 0;
		}
		Calendar s = Calendar.getInstance();
		s.setTimeInMillis(startMillis);
		Calendar e = Calendar.getInstance();
		e.setTimeInMillis(endMillis);
		int years = e.get(Calendar.YEAR) - s.get(Calendar.YEAR);
		// A year is taken off when the end has not yet reached the start's month and day. A start
		// in May of year Y and an end in April of Y+5 give 4.
		if (e.get(Calendar.MONTH) < s.get(Calendar.MONTH)
				|| (e.get(Calendar.MONTH) == s.get(Calendar.MONTH) && e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		return Math.max(years, 0);
	}
}
