/* Stand-in for the Baidu Location SDK (not served by any registry). There is no location
 * service here: start() reads the system property "yunyin.location" in the form
 * "lat,lng,city[,province[,district[,street[,streetNumber]]]]" and, on the main thread,
 * reports that place to the registered listeners once (locType TypeNetWorkLocation).
 * When the property is unset or unreadable the report is a failed lookup
 * (locType TypeServerError = 167), which is how the app's listeners recognise failure.
 * stop() before the report cancels it. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** 系统属性：定位结果 "纬度,经度,城市[,省,区,街道,门牌号]" */
    public static final String LOCATION_PROPERTY = "yunyin.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    /**
     * The context is ignored here; the real client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** 不论选项如何，每次 start() 都只报一次位置 */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        handler.removeCallbacks(reportTask);
        handler.post(reportTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(reportTask);
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().length() == 0) {
            return location;
        }
        String[] parts = value.split(",", -1);
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return location;
        }
        location.city = part(parts, 2);
        location.province = part(parts, 3);
        location.district = part(parts, 4);
        location.street = part(parts, 5);
        location.streetNumber = part(parts, 6);
        location.radius = 40f;
        location.locType = BDLocation.TypeNetWorkLocation;
        return location;
    }

    private static String part(String[] parts, int index) {
        if (index >= parts.length || parts[index].trim().length() == 0) {
            return null;
        }
        return parts[index].trim();
    }
}
