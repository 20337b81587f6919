/*
 * Shows a dialog with a grid of share platforms and shares to the one clicked. A subclass picks
 * the orientation by calling requestPortraitOrientation or requestLandscapeOrientation before
 * onCreate, because onCreate reads the landscape flag to choose the column count. The subclass
 * also supplies the adapter through newAdapter, and adapters draw each cell with getPlatformCell.
 */
package com.cm2.yunyin.sharesdk.onekeyshare.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.sharesdk.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 选择分享平台的页面：以宫格列出平台，点击后分享到该平台；横屏/竖屏由子类决定
 */
public abstract class PlatformPage {

	protected final OnekeyShareThemeImpl impl;
	/**
	 * False by default, so without an orientation request the grid uses the portrait layout.
	 */
	private boolean landscape;
	private Dialog dialog;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public Context getContext() {
		return impl.getContext();
	}

	protected void requestPortraitOrientation() {
		landscape = false;
		requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void requestLandscapeOrientation() {
		landscape = true;
		requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	private void requestOrientation(int orientation) {
		// Only an Activity can change its orientation; with another context the flag still changes
		// the grid layout.
		if (getContext() instanceof Activity) {
			((Activity) getContext()).setRequestedOrientation(orientation);
		}
	}

	/**
	 * 显示平台宫格
	 */
	public void onCreate() {
		final ArrayList<Object> platformList = impl.getPlatformList();
		GridView gridView = new GridView(getContext());
		// Landscape puts every platform in one row; portrait uses four columns, so five platforms
		// fill two rows, four and then one.
		gridView.setNumColumns(landscape ? platformList.size() : 4);
		gridView.setAdapter(newAdapter(platformList));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog field is assigned below, before the dialog is shown, so it exists by
				// the time any click arrives.
				dialog.dismiss();
				impl.share((Platform) platformList.get(position));
			}
		});
		dialog = new Dialog(getContext());
		dialog.setTitle("分享到");
		dialog.setContentView(gridView);
		dialog.show();
	}

	/**
	 * 平台宫格的一格：显示平台名称，上下留 paddingDp 的空白
	 */
	public static View getPlatformCell(Object platform, View convertView, ViewGroup parent, int paddingDp) {
		// Reuses the recycled view when it is a TextView and creates a new one otherwise.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		int padding = DensityUtil.dip2px(parent.getContext(), paddingDp);
		tv.setPadding(0, padding, 0, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setText(getPlatformLabel(platform));
		return tv;
	}

	/**
	 * 平台的显示名称
	 */
	private static String getPlatformLabel(Object platform) {
		String name = ((Platform) platform).getName();
		if (Wechat.NAME.equals(name)) {
			return "微信";
		} else if (WechatMoments.NAME.equals(name)) {
			return "朋友圈";
		} else if (QQ.NAME.equals(name)) {
			return "QQ";
		} else if (QZone.NAME.equals(name)) {
			return "QQ空间";
		} else if (SinaWeibo.NAME.equals(name)) {
			return "新浪微博";
		}
		// Any name outside the five known platforms is shown as the raw SDK name.
		return name;
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platformList);
}
