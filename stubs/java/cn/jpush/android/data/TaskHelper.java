/* Stand-in for JPush SDK internals (not served by any registry): remembers, per message, the
 * package and name of a downloaded APK (SharedPreferences "jpush_tasks"). */
package cn.jpush.android.data;

import android.content.Context;

public class TaskHelper {

    public static void saveTaskInfo(Context context, DownloadTask task, String packageName, String appName) {
        context.getSharedPreferences("jpush_tasks", Context.MODE_PRIVATE).edit()
                .putString(task.messageId + ".package", packageName)
                .putString(task.messageId + ".name", appName)
                .apply();
    }
}
