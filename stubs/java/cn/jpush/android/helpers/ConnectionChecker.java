/* Stand-in for JPush SDK internals (not served by any registry): checks a task's network
 * condition. The one condition known here is "network" = "wifi" (met on Wi-Fi); no
 * condition or an unknown one is not met. */
package cn.jpush.android.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    public static boolean isSatisfied(String key, String value, Context context) {
        if (!"network".equals(key) || !"wifi".equalsIgnoreCase(value)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
