package com.cm2.yunyin.sharesdk.onekeyshare.classic.land;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
		tv.setPadding(0, padding, 0, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setText(PlatformPage.getPlatformLabel(getItem(position)));
		return tv;
	}
}
