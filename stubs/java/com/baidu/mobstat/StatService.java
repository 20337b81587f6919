/* Stand-in for Baidu Mobile Stats (mobstat, not served by any registry): an analytics
 * service that cannot be reached here. Nothing is sent; the calls are only logged. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void start(Context context) {
        Log.d(TAG, "start (no analytics service, nothing sent)");
    }

    public static void autoTrace(Context context, boolean trackFragments, boolean trackWebViews) {
        Log.d(TAG, "autoTrace (no analytics service, nothing sent)");
    }
}
