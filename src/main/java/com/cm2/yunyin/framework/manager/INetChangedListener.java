/*
 * Callback telling whether a network is connected and whether it is Wi-Fi.
 */
package com.cm2.yunyin.framework.manager;

/**
 * 网络状态变化监听
 */
public interface INetChangedListener {
	void onNetChanged(boolean isConnectivity, boolean isWifi);
}
