/*
 * Thin wrapper that starts the activity cls with bundle through UIManager.turnToAct.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;
import android.os.Bundle;

import com.cm2.yunyin.manager.UIManager;

/**
 * 页面跳转
 */
public class ActivitySkipUtil {

	/**
	 * 跳转到 cls，携带 bundle
	 */
	public static void skip(Context context, Class<?> cls, Bundle bundle) {
		UIManager.turnToAct(context, cls, bundle);
	}
}
