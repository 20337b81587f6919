/* Stand-in for the LeCloud player SDK (not served by any registry): finds the app's
 * resources by name (the SDK's screens look their layouts and views up this way). */
package com.lecloud.leutils;

import android.content.Context;

public class ReUtils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
