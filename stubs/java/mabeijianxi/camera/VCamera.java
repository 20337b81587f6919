/* Stand-in for mabeijianxi's small-video-record SDK (VCamera, not served by any registry; it
 * needs native FFmpeg). It keeps the settings and prepares the cache folder; this device
 * cannot record (no native recorder libraries), which initialize() logs in debug mode. */
package mabeijianxi.camera;

import android.content.Context;

import java.io.File;

public class VCamera {

    private static String videoCachePath;
    private static boolean debugMode;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initialize(Context context) {
        if (videoCachePath != null) {
            new File(videoCachePath).mkdirs();
        }
        if (debugMode) {
            mabeijianxi.camera.util.Log.e("VCamera", "no native recorder: recording is not supported on this device");
        }
    }
}
