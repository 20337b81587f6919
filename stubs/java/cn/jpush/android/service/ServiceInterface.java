/* Stand-in for JPush SDK internals (not served by any registry): told by DownloadService when
 * a queued download has finished; with no push server to tell, the outcome is logged. */
package cn.jpush.android.service;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.DownloadTask;

public class ServiceInterface {

    public static void onTaskFinished(Context context, DownloadTask task) {
        Log.i("JPush", "download task finished: " + task.messageId + (task.downloaded ? " (saved)" : " (failed)"));
    }
}
