/*
 * Checks mobile, landline and email formats with anchored regexes after trimming; null input
 * always gives false.
 */
package com.cm2.yunyin.framework.util;

import java.util.regex.Pattern;

/**
 * 格式校验：手机号、电话号码、邮箱
 */
public class VerifyCheck {

	/** 手机号：1 开头的 11 位数字，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 固定电话：区号(3-4位, 0开头) + 可选的 - + 7-8 位号码，可带分机号 */
	private static final Pattern TELEPHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}(-\\d{1,6})?$");
	/** 邮箱 */
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * 是否是正确的手机号
	 */
	public static boolean isMobilePhoneVerify(String phone) {
		// The input is trimmed first, so surrounding spaces are accepted; a second digit of 0–2
		// fails the mobile pattern.
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	/**
	 * 是否是正确的电话号码（手机或固定电话）
	 */
	public static boolean isPhoneNumberValid(String phone) {
		if (phone == null) {
			return false;
		}
		String p = phone.trim();
		// The mobile pattern is tried first; the landline form needs a leading 0, a 3–4 digit area
		// code, an optional dash, 7–8 digits and an optional extension, as in "010-12345678-123".
		return MOBILE.matcher(p).matches() || TELEPHONE.matcher(p).matches();
	}

	/**
	 * 是否是正确的邮箱
	 */
	public static boolean isEmailVerify(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
