/* Stand-in for mabeijianxi's small-video-record SDK (not served by any registry): its log
 * helper, handing on to android.util.Log. */
package mabeijianxi.camera.util;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
