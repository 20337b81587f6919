/*
 * Null and blank checks that also treat the literal text "null" as empty, plus helpers for age
 * text and for splitting at the first comma.
 */
package com.cm2.yunyin.framework.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		// Only the exact lowercase "null" counts, so "NULL" is not empty.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isNotNull(String str) {
		return !isNullOrEmpty(str);
	}

	/**
	 * 学生年龄显示：纯数字时加“岁”
	 */
	public static String getStudentAge(String age) {
		if (isNullOrEmpty(age)) {
			return "";
		}
		// "12" becomes "12岁", while "12-15" contains a non-digit and is returned unchanged.
		return TextUtils.isDigitsOnly(age) ? age + "岁" : age;
	}

	/**
	 * 按第一个逗号拆成两段：[第一项, 其余各项]
	 */
	public static ArrayList<String> splitToFirstAndOthers(String str) {
		ArrayList<String> list = new ArrayList<String>();
		// "a,b,c" gives ["a", "b,c"] and text with no comma gives [str, ""]; str must not be null.
		int index = str.indexOf(',');
		if (index < 0) {
			list.add(str);
			list.add("");
		} else {
			list.add(str.substring(0, index));
			list.add(str.substring(index + 1));
		}
		return list;
	}
}
