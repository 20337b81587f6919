/* Stand-in for the Aliyun player's NetWatchdog (com.aliyun.vodplayerview, not served by any
 * registry): watches connectivity through the framework's CONNECTIVITY_ACTION broadcast and
 * tells its listener when the network goes from Wi-Fi to mobile, from mobile to Wi-Fi, or
 * away altogether. */
package com.aliyun.vodplayerview.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWatchdog {

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    private final Context context;
    private NetChangeListener listener;
    private boolean watching;
    private int lastType;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = currentType();
            if (type == lastType) {
                return;
            }
            int previous = lastType;
            lastType = type;
            if (listener == null) {
                return;
            }
            if (type == NONE) {
                listener.onNetDisconnected();
            } else if (previous == WIFI && type == MOBILE) {
                listener.onWifiTo4G();
            } else if (previous == MOBILE && type == WIFI) {
                listener.on4GToWifi();
            }
        }
    };

    public NetWatchdog(Activity activity) {
        context = activity.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        lastType = currentType();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        watching = true;
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        context.unregisterReceiver(receiver);
        watching = false;
    }

    private int currentType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
