/* Stand-in for JPush SDK internals (not served by any registry): what DownloadService does
 * with a downloaded file: build the intent that opens it, install an APK, keep a silent
 * download, describe the device for a status report. */
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.jpush.android.data.ApkDownloadTask;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.data.FileDownloadTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtils {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    /** 打开已下载文件的 Intent；安装包按 APK 打开，其他文件按扩展名的类型打开 */
    public static Intent buildOpenIntent(Context context, DownloadTask task, boolean fromNotification) {
        String path = null;
        String mime = null;
        if (task.isApk()) {
            path = ((ApkDownloadTask) task).apkPath;
            mime = APK_MIME;
        } else if (task.isFile()) {
            path = ((FileDownloadTask) task).savedPath;
        } else {
            path = task.filePath;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (TextUtils.isEmpty(path)) {
            return intent;
        }
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        intent.setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** 静默下载的文件只留在原处，记下它的位置 */
    public static void handleSilentTask(Context context, DownloadTask task) {
        context.getSharedPreferences("jpush_tasks", Context.MODE_PRIVATE).edit()
                .putString(task.messageId + ".silent", task.filePath)
                .apply();
        Log.i("JPush", "silent download kept at " + task.filePath);
    }

    /** 状态上报附带的内容：渠道和当前网络 */
    public static String buildReportContent(Context context, String channel) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel == null ? "" : channel);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            json.put("network", info == null || !info.isConnected() ? "none" : info.getTypeName());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
