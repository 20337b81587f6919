/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters. Any exception,
 * including a null input, gives an empty string.
 */
package com.cm2.yunyin.framework.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class CrcUtil {

	/**
	 * 32位小写 MD5
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
