/*
 * Small helpers: a check for empty lists, two-decimal money formatting and division with
 * BigDecimal, and a relative label for post times built on DateUtil. It also hides the soft
 * keyboard and makes a cached PNG of the app logo for sharing.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具
 */
public class CommonUtil {

	/**
	 * 列表是否为空
	 */
	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 金额保留两位小数，不是数字时原样返回（空为 0.00）
	 */
	public static String castDouble(String value) {
		if (value == null || value.trim().length() == 0) {
			return "0.00";
		}
		try {
			// Rounds HALF_UP: "12.345" becomes "12.35" and "7" becomes "7.00". toPlainString
			// avoids exponent notation.
			return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * 两个数的商（如总价/总次数得到单价），保留两位小数；不能计算时为 0.00
	 */
	public static String getTwoStrShang(String dividend, String divisor) {
		try {
			// A null argument throws here and, like an unparsable one, ends in "0.00".
			BigDecimal a = new BigDecimal(dividend.trim());
			BigDecimal b = new BigDecimal(divisor.trim());
			if (b.signum() == 0) {
				return "0.00";
			}
			// Example: "100" divided by "3" gives "33.33".
			return a.divide(b, 2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0.00";
		}
	}

	/**
	 * 动态发布时间：刚刚、x分钟前、x小时前、昨天 HH:mm，今年的显示 MM-dd HH:mm，更早的显示 yyyy-MM-dd
	 */
	public static String castFreshTime(String time) {
		long millis = DateUtil.parseTime(time);
		// Unparsable times are shown as given, and null as an empty string.
		if (millis < 0) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - millis;
		long minute = 60 * 1000;
		long hour = 60 * minute;
		// Counts calendar days, which tells today from yesterday even when fewer than 24 hours
		// have passed.
		long daysAgo = DateUtil.getHowMuchDaysAgo(time);
		Date date = new Date(millis);
		// A future time has a negative diff, so it also shows as 刚刚.
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			return diff / minute + "分钟前";
		} else if (daysAgo == 0) {
			// Integer division drops the remainder: 3.5 hours ago prints "3小时前".
			return diff / hour + "小时前";
		} else if (daysAgo == 1) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(date);
		// A time in the current calendar year leaves out the year.
		if (year.equals(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()))) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 收起软键盘
	 */
	public static void closeSoftKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 分享用的本地图片（应用图标），不存在时生成；返回图片路径，生成失败返回 null
	 */
	public static String createShareLogo() {
		File file = new File(Constants.FILE_PATH_TEMP, "share_logo.png");
		// A previously made non-empty file is reused, so the icon is not decoded again.
		if (file.exists() && file.length() > 0) {
			return file.getAbsolutePath();
		}
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			// Decodes the logo resource; a null bitmap means it could not be decoded.
			Bitmap bitmap = BitmapFactory.decodeResource(SoftApplication.softApplication.getResources(), R.mipmap.logo);
			if (bitmap == null) {
				return null;
			}
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			LogUtil.log("CommonUtil", "生成分享图片失败:" + e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
