/*
 * Wraps one Baidu LocationClient. The constructor applies a cached default option; callers then
 * register listeners and start and stop the client. Construction, start, stop and option changes
 * synchronize on objLock, but listener registration does not. A new option takes effect only after
 * setLocationOption stops the client and the caller calls start again.
 */
package com.cm2.yunyin.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装：注册监听、设置参数、开始/停止定位
 */
public class LocationService {

	private final Object objLock = new Object();
	private LocationClient client;
	private LocationClientOption mOption;

	public LocationService(Context context) {
		synchronized (objLock) {
			client = new LocationClient(context);
			client.setLocOption(getDefaultLocationClientOption());
		}
	}

	/**
	 * 注册定位监听
	 */
	public boolean registerListener(BDLocationListener listener) {
		// A null listener is refused with false and never reaches the client.
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/**
	 * 设置定位参数（定位中时先停止，设置后需重新 start）
	 */
	public boolean setLocationOption(LocationClientOption option) {
		if (option == null) {
			return false;
		}
		synchronized (objLock) {
			// The client is stopped before the new option is applied and stays stopped until start
			// is called.
			client.stop();
			client.setLocOption(option);
		}
		return true;
	}

	/**
	 * 默认定位参数：高精度、百度经纬度(bd09ll)、需要地址信息、只定位一次
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		// Built once and cached, so later calls return the same object and any change a caller
		// makes to it affects later defaults.
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			mOption.setCoorType("bd09ll");
			// A scan span of 0 requests a single fix rather than periodic updates.
			mOption.setScanSpan(0);
			mOption.setIsNeedAddress(true);
			mOption.setIsNeedLocationDescribe(true);
			mOption.setNeedDeviceDirect(false);
			mOption.setLocationNotify(false);
			mOption.setIgnoreKillProcess(true);
			mOption.setIsNeedLocationPoiList(false);
			mOption.SetIgnoreCacheException(false);
		}
		return mOption;
	}

	public void start() {
		synchronized (objLock) {
			if (client != null) {
				client.start();
			}
		}
	}

	public void stop() {
		synchronized (objLock) {
			if (client != null) {
				client.stop();
			}
		}
	}
}
