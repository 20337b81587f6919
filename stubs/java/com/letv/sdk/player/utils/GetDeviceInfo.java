/* Stand-in for the LeCloud player SDK (not served by any registry): the screen size in
 * pixels, from the framework's display metrics. */
package com.letv.sdk.player.utils;

import android.content.Context;

public class GetDeviceInfo {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
