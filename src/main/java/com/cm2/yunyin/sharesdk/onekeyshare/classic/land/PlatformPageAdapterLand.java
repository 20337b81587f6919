/*
 * Landscape grid adapter: each cell is the shared platform-name cell with 8 dp of padding above
 * and below, half the portrait adapter's 16 dp.
 */
package com.cm2.yunyin.sharesdk.onekeyshare.classic.land;

import android.view.View;
import android.view.ViewGroup;

import com.cm2.yunyin.sharesdk.onekeyshare.classic.PlatformPage;
import com.cm2.yunyin.sharesdk.onekeyshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏的平台宫格：每格显示平台名称
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPageLand page, ArrayList<Object> platformList) {
		super(page, platformList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return PlatformPage.getPlatformCell(getItem(position), convertView, parent, 8);
	}
}
