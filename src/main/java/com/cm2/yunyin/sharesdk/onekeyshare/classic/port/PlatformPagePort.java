/*
 * Portrait variant of the share platform page: onCreate requests portrait orientation before the
 * base page runs its own creation, and newAdapter supplies the portrait grid adapter for the
 * platform list.
 */
package com.cm2.yunyin.sharesdk.onekeyshare.classic.port;

import com.cm2.yunyin.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.cm2.yunyin.sharesdk.onekeyshare.classic.PlatformPage;
import com.cm2.yunyin.sharesdk.onekeyshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl){
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterPort(this, platformList);
	}

}
