/* Stand-in for the Baidu Map SDK (not served by any registry): there is no map engine to
 * start; initialize() only remembers the application context. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
