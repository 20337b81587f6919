/* Stand-in for the LeCloud player SDK (not served by any registry): remembers whether the
 * next LeCloud playback is a live stream (true) or a replay (false). */
package com.letv.sdk.player.utils;

public class PlayerControllerHelper {

    private static boolean playerLive;

    public static void setPlayerLive(boolean live) {
        playerLive = live;
    }

    public static boolean isPlayerLive() {
        return playerLive;
    }
}
