/* Stand-in for JPush SDK internals (not served by any registry): shows, on the main thread,
 * that a download cannot start because external storage is not available (message 0). */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {

    private final Context context;

    DownloadHandler(DownloadService service, Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(context, "存储卡不可用，无法下载", Toast.LENGTH_SHORT).show();
        }
    }
}
