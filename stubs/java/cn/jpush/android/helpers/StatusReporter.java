/* Stand-in for JPush SDK internals (not served by any registry): reports a message's status
 * code to the JPush server. That server cannot be reached here, so the report is logged. */
package cn.jpush.android.helpers;

import android.content.Context;
import android.util.Log;

public class StatusReporter {

    public static void report(String messageId, int code, Context context) {
        Log.i("JPush", "status report (no push server): msg=" + messageId + " code=" + code);
    }

    public static void reportWithContent(String messageId, int code, String content, Context context) {
        Log.i("JPush", "status report (no push server): msg=" + messageId + " code=" + code + " " + content);
    }
}
