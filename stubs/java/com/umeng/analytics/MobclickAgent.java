/* Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). The served jars
 * (com.umeng.sdk:analytics 7.5.3 + common 1.5.3) carry old bytecode that fails verification
 * under Robolectric's instrumentation, so this stand-in takes their place: an analytics service
 * that is not reachable here; events and the signed-in account are only logged. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /**
     * Does nothing here, unlike Umeng, where it turns on debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "event " + eventId + " " + map + " " + value);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.d(TAG, "sign in " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }
}
