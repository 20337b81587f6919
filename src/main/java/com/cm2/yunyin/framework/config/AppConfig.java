/*
 * Builds a fresh AppInfo on each call and fills its app key, OS and source id from the fixed
 * constants below; other AppInfo fields are not set here.
 */
package com.cm2.yunyin.framework.config;

import com.cm2.yunyin.framework.application.SoftApplication;

/**
 * app 固定配置（生成 auth 参数用）
 */
public class AppConfig {
	/** 应用标识 */
	private static final String APP_KEY = "yunyin_android";
	/** 系统类型 */
	private static final String OS = "android";
	/** 渠道来源 */
	private static final String SOURCE_ID = "1";

	public static AppInfo getAppConfigInfo(SoftApplication application) {
		AppInfo appInfo = new AppInfo();
		appInfo.appKey = APP_KEY;
		appInfo.os = OS;
		appInfo.sourceId = SOURCE_ID;
		return appInfo;
	}
}
