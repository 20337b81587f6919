/* Stand-in for JPush SDK internals (not served by any registry): the receiver a finished APK
 * download's notification is sent to; it installs the APK carried in the intent. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.data.ApkDownloadTask;
import cn.jpush.android.util.DownloadUtils;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof ApkDownloadTask && !TextUtils.isEmpty(((ApkDownloadTask) value).apkPath)) {
                DownloadUtils.installApk(context, ((ApkDownloadTask) value).apkPath);
                return;
            }
        }
    }
}
