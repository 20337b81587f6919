/*
 * Runs a third-party login through ShareSDK. setOnLoginListener should be set before login, and
 * login reports an error when no platform name was set or the SDK does not know it. Otherwise it
 * drops any cached authorization and requests the platform's user info. The SDK callback fills a
 * missing "id" from the platform's stored user id, then posts to the main thread: the listener
 * gets onLogin, or onError through notifyError. When onError returns false, or no listener is set,
 * a toast shows the message.
 */
package com.cm2.yunyin.sharesdk.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import com.cm2.yunyin.framework.util.ToastUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方（QQ、微信、微博）登录：授权并取得平台的用户信息，结果在主线程交给 OnLoginListener
 */
public class LoginApi {

	private String platform;
	private OnLoginListener loginListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(Context context) {
		ShareSDK.initSDK(context);
		Platform plat = platform == null ? null : ShareSDK.getPlatform(platform);
		if (plat == null) {
			notifyError("暂不支持该登录方式");
			return;
		}
		// 每次都重新授权，以取得当前账号
		if (plat.isAuthValid()) {
			// Removing the stored account forces a fresh authorization, so the info fetched
			// belongs to the account now signing in.
			plat.removeAccount(true);
		}
		plat.SSOSetting(false);
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
				// Only the user-info action started by showUser is handled; other completed
				// actions are ignored.
				if (action != Platform.ACTION_USER_INFOR) {
					return;
				}
				final HashMap<String, Object> info = res == null ? new HashMap<String, Object>() : res;
				if (info.get("id") == null && plat.getDb().getUserId() != null) {
					info.put("id", plat.getDb().getUserId());
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (loginListener == null) {
							return;
						}
						// A result without an id counts as a failure, for example an empty map
						// when the stored user id is also null.
						if (info.get("id") == null) {
							notifyError("授权失败");
						} else {
							loginListener.onLogin(plat.getName(), info);
						}
					}
				});
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				notifyError("授权失败");
			}

			@Override
			public void onCancel(Platform plat, int action) {
				notifyError("授权已取消");
			}
		});
		// Authorizes if needed and then requests user info, which ends in onComplete, onError or
		// onCancel.
		plat.showUser(null);
	}

	/** 监听者没有处理（onError 返回 false）时，提示 message */
	private void notifyError(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loginListener == null || !loginListener.onError()) {
					ToastUtils.showToast(message);
				}
			}
		});
	}
}
