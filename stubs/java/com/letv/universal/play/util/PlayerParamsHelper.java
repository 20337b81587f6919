/* Stand-in for the LeCloud player SDK (not served by any registry): tells a player the size
 * of the view it draws into. The stand-in player decodes nothing, so there is no picture to
 * scale; the size is only logged. */
package com.letv.universal.play.util;

import android.util.Log;

import com.letv.universal.iplay.ISplayer;

public class PlayerParamsHelper {

    public static void setViewSizeChange(ISplayer player, int width, int height) {
        Log.d("PlayerParamsHelper", "view size " + width + "x" + height + " (no picture to scale)");
    }
}
