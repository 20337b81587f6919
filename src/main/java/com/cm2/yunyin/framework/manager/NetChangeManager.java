/*
 * Shared manager that registers one receiver for connectivity broadcasts on the application
 * context. On each broadcast it reads the current state from NetUtil and passes it to every
 * registered listener. Listeners are held strongly, so each must be removed when done, as
 * BaseActivity does in onDestroy.
 */
package com.cm2.yunyin.framework.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cm2.yunyin.framework.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态变化管理：接收系统广播，通知各监听者
 */
public class NetChangeManager {
	private static NetChangeManager instance;

	private final Context context;
	private final List<INetChangedListener> listeners = new ArrayList<INetChangedListener>();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			boolean isConnectivity = NetUtil.isNetAvailable(context);
			boolean isWifi = NetUtil.isWifiConnected(context);
			// Iterates over a copy, so a listener may add or remove listeners during its callback.
			for (INetChangedListener listener : new ArrayList<INetChangedListener>(listeners)) {
				listener.onNetChanged(isConnectivity, isWifi);
			}
		}
	};

	private NetChangeManager(Context context) {
		this.context = context.getApplicationContext();
		this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static synchronized NetChangeManager newInstance(Context context) {
		// A new manager is built only when none exists or the application context differs.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NetChangeManager(context);
		}
		return instance;
	}

	public void addMinitor(INetChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMinitor(INetChangedListener listener) {
		listeners.remove(listener);
	}
}
