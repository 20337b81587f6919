/* Stand-in for Tencent Bugly (its native crash handler and report server are not used
 * here): initCrashReport keeps no handler and sends nothing; it only logs the call. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.d("CrashReport", "initCrashReport appId=" + appId + " (no crash report service)");
    }
}
