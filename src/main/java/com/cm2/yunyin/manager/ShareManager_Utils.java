/*
 * Shares one piece of content (title, link, text, picture) to a chosen platform through ShareSDK
 * and reports the outcome as a toast. The content is fixed when the object is built. Each doShare
 * overload turns its argument into a ShareSDK platform name. The string overload then builds the
 * share parameters and starts the share with this object as the listener, so the three callbacks
 * at the end report the outcome.
 */
package com.cm2.yunyin.manager;

import android.text.TextUtils;

import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.popup.M_SharePopup;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享：把标题、链接、描述、图片分享到各个平台
 * 平台序号与分享弹窗一致：0 微信好友，1 微信朋友圈，2 QQ，3 QQ空间，4 新浪微博
 */
public class ShareManager_Utils implements PlatformActionListener {

	/**
	 * Everything here is set once in the constructor, so one instance shares the same content to
	 * whichever platform is picked.
	 */
	private BaseActivity activity;
	private String title;
	private String url;
	private String text;
	/** 网络图片地址 */
	private String imageUrl;
	/** 本地图片路径（没有网络图片时使用） */
	private String imagePath;

	public ShareManager_Utils(BaseActivity activity, String title, String url, String text, String imageUrl, String imagePath) {
		this.activity = activity;
		this.title = title;
		this.url = url;
		this.text = text;
		this.imageUrl = imageUrl;
		this.imagePath = imagePath;
	}

	/**
	 * 分享到第 type 个平台
	 */
	public void doShare(int type) {
		// An index outside 0..4 maps to null, which the string overload ignores without showing a
		// message.
		doShare(getPlatformName(type));
	}

	/**
	 * 分享到弹窗选择的平台
	 */
	public void doShare(M_SharePopup.ETypeMoney type) {
		// The enum constants must be declared in the same order as the indices in getPlatformName;
		// reordering them changes which platform is used.
		doShare(type.ordinal());
	}

	/**
	 * 分享到名为 name 的平台（ShareSDK 平台名，如 Wechat.NAME）
	 */
	public void doShare(String name) {
		if (name == null) {
			return;
		}
		// The SDK is initialised before every platform lookup, so no separate setup call is
		// needed.
		ShareSDK.initSDK(activity);
		Platform platform = ShareSDK.getPlatform(name);
		if (platform == null) {
			ToastUtils.showToast("暂不支持该平台分享");
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url);
		// Example: text "Hi" and url "u" give "Hi u"; a null text gives a leading space before the
		// link.
		if (SinaWeibo.NAME.equals(name)) {
			// 微博没有链接字段，链接放在正文里
			sp.setText((text == null ? "" : text) + " " + (url == null ? "" : url));
		} else {
			sp.setText(text);
		}
		sp.setUrl(url);
		// A web picture wins over a local one; with neither set, no image is attached.
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	private static String getPlatformName(int type) {
		switch (type) {
			case 0:
				return Wechat.NAME;
			case 1:
				return WechatMoments.NAME;
			case 2:
				return QQ.NAME;
			case 3:
				return QZone.NAME;
			case 4:
				return SinaWeibo.NAME;
			default:
				return null;
		}
	}

	private void showOnUi(final String msg) {
		// The toast is posted through runOnUiThread so it shows no matter which thread the
		// ShareSDK callback runs on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(msg);
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		showOnUi("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		showOnUi("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showOnUi("取消分享");
	}
}
