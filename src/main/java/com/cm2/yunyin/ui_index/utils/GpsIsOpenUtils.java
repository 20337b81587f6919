/*
 * Reports whether location is available by asking the system LocationManager about its GPS and
 * network providers.
 */
package com.cm2.yunyin.ui_index.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 判断手机是否开启了定位服务
 */
public class GpsIsOpenUtils {

    /**
     * GPS 或网络定位任一开启即认为已开启
     */
    public static boolean isOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service is reported as off instead of causing a null dereference.
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled is enough to count as on.
        return gps || network;
    }
}
