/* Stand-in for the Yixia/VCamera native FFmpeg adapter (not served by any registry). The
 * native FFmpeg library is not here, so no command can run: FFmpegRun returns -1 (failure;
 * 0 would mean the command completed) and the video is not compressed. */
package com.yixia.videoeditor.adapter;

import android.util.Log;

public class UtilityAdapter {

    public static int FFmpegRun(String hashTag, String cmd) {
        Log.e("UtilityAdapter", "no native FFmpeg: cannot run " + cmd);
        return -1;
    }
}
