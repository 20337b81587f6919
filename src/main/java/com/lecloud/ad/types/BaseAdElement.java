/*
 * Wraps one ad creative for the player. createFromAdElementMime copies the click URL, duration and
 * media URL from the ad library's element and creates an AdStatusManager for it. The on* methods
 * pass playback and click events to that manager, and do nothing beyond that on an element never
 * filled this way. The class is Serializable so instances can be passed between components.
 */
package com.lecloud.ad.types;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;

import java.io.Serializable;

public class BaseAdElement implements Serializable{

	private static final long serialVersionUID = 1L;

	public String streamURL;

	public String mediaFileUrl;

	public String localPath;

	public int index;

	public String pid;

	public String vid;

	public String sid;

	public int duration;

	public int isRequestOffline;

	public int clickShowType;

	public int mediaFileType;

	public String textEx;

	private String clickUrl;

	public String text;

	private String shortPath;

	/**
	 * Starts at -1 until something assigns a real code.
	 */
	public int errCode = -1;

	private AdElementMime mAdElementMime;

	private AdStatusManager mAdStatusManager;

	/**
	 * 是否需要上报展示
	 */
	public boolean hadExposed = false;

	/**
	 * 复合等非视频类型判断
	 */
	public boolean isComplexAD() {
		// Media type 5 counts as a plain video; any other type counts as complex.
		return mediaFileType != 5 ;
	}

	public String getClickThrough() {
		return clickUrl;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Returns this so a new element can be built and filled in one expression, as AdManager does.
	 */
	public BaseAdElement createFromAdElementMime(AdElementMime adMime) {
		mAdElementMime = adMime;
		clickUrl = adMime.getClickThrough();
		duration = adMime.duration;
		mediaFileUrl = adMime.mediaFileUrl;
		mAdStatusManager = new AdStatusManager(adMime);
		return this;
	}

	/**
	 * Opens the click URL with ACTION_VIEW; NEW_TASK lets this start from a non-activity Context.
	 * Any launch error is swallowed and the click is still reported to the status manager.
	 */
	public void onAdClicked(Context context, String clickThrough) {
		try {
			Intent local = new Intent(Intent.ACTION_VIEW);
			local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			local.setData(Uri.parse(clickThrough));
			context.startActivity(local);
		} catch (Exception e) {
		}
		if (mAdStatusManager != null) {
			mAdStatusManager.onAdClicked();
		}
	}

	public void onAdPlayStart() {
		if (mAdStatusManager != null)
			mAdStatusManager.onAdPlayStart();
	}

	public void onAdLoadError() {
		if (mAdStatusManager != null)
			mAdStatusManager.onAdLoadError();
	}

	public void onAdPlayComplete() {
		if (mAdStatusManager != null)
			mAdStatusManager.onAdPlayComplete();
	}

	public void onAdResumed() {
		if (mAdStatusManager != null)
			mAdStatusManager.onAdResumed();
	}

	public void onAdPaused() {
		if (mAdStatusManager != null)
			mAdStatusManager.onAdPaused();
	}

}
