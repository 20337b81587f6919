/*
 * Base adapter that serves the platform list to the share grid by position, leaving only getView
 * to subclasses.
 */
package com.cm2.yunyin.sharesdk.onekeyshare.classic;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 分享平台列表适配器的基类：持有分享页和平台列表，横屏/竖屏子类负责条目布局
 */
public abstract class PlatformPageAdapter extends BaseAdapter {

	protected final PlatformPage page;
	protected final ArrayList<Object> platformList;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> platformList) {
		this.page = page;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.platformList = platformList == null ? new ArrayList<Object>() : platformList;
	}

	@Override
	public int getCount() {
		return platformList.size();
	}

	@Override
	public Object getItem(int position) {
		return platformList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id because the list has no stable ids.
		return position;
	}
}
