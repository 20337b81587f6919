/*
 * Landscape variant of the share platform page: onCreate requests landscape orientation before the
 * base page runs its own creation, and newAdapter supplies the landscape grid adapter for the
 * platform list.
 */
package com.cm2.yunyin.sharesdk.onekeyshare.classic.land;

import com.cm2.yunyin.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.cm2.yunyin.sharesdk.onekeyshare.classic.PlatformPage;
import com.cm2.yunyin.sharesdk.onekeyshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl){
		super(impl);
	}

	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter( ArrayList<Object> platformList) {
		return new PlatformPageAdapterLand(this, platformList);
	}
	
}
