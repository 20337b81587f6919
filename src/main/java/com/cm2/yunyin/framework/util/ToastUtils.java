/*
 * Shows short toasts through the application context. Both one-argument overloads use
 * SoftApplication.softApplication, and all paths end in the Context overload, which does nothing
 * for a null context or an empty message.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cm2.yunyin.framework.application.SoftApplication;

/**
 * Toast 工具
 */
public class ToastUtils {

	public static void showToast(String msg) {
		showToast(SoftApplication.softApplication, msg);
	}

	public static void showToast(int msgRes) {
		// The resource is resolved before any null check, so softApplication must already be set
		// when this is called.
		showToast(SoftApplication.softApplication, SoftApplication.softApplication.getString(msgRes));
	}

	public static void showToast(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
