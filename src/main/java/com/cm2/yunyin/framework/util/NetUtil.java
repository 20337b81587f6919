/*
 * Answers connectivity questions from the ConnectivityManager's active network and reads device
 * identifiers from TelephonyManager. Every connectivity check goes through getActiveNetworkInfo,
 * which yields null when the service is missing, so the checks return false instead of throwing.
 * The identifier readers catch any exception and fall back to an empty string or null.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络与设备信息工具
 */
public class NetUtil {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 网络设备是否可用
	 */
	public static boolean isNetDeviceAvailable(Context context) {
		// Gives the same result as isNetAvailable and does no separate device check.
		return isNetAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// WiFi counts only when the active network is connected and of type WIFI, so a connected
		// mobile network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A null device id becomes "", so callers can concatenate the result without a null
			// check.
			return imei == null ? "" : imei;
		} catch (Exception e) {
			// 无权限或系统不允许读取时返回空
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			// Unlike getIMEI, a failure returns null, and a null subscriber id is passed through
			// unchanged.
			return null;
		}
	}
}
