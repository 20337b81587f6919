/*
 * Holds the share content and context, builds the list of available share platforms, and sends the
 * content to the platform the user picks. PlatformPage calls getPlatformList to fill its grid and
 * calls share when a cell is clicked.
 */
package com.cm2.yunyin.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 一键分享：要分享的内容、可选的平台，以及分享到某个平台的动作
 */
public class OnekeyShareThemeImpl {

	/**
	 * The array order is the order in which the platforms appear in the grid.
	 */
	private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};

	private final Context context;
	private final Platform.ShareParams shareParams;

	public OnekeyShareThemeImpl(Context context, Platform.ShareParams shareParams) {
		this.context = context;
		this.shareParams = shareParams;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 可分享的平台
	 */
	public ArrayList<Object> getPlatformList() {
		ShareSDK.initSDK(context);
		ArrayList<Object> list = new ArrayList<Object>();
		for (String name : PLATFORMS) {
			Platform platform = ShareSDK.getPlatform(name);
			// Platforms the SDK does not return are skipped, so the list can hold fewer than five
			// entries.
			if (platform != null) {
				list.add(platform);
			}
		}
		return list;
	}

	/**
	 * 分享到 platform
	 */
	public void share(Platform platform) {
		platform.share(shareParams);
	}
}
