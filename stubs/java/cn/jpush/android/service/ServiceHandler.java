/* Stand-in for JPush SDK internals (not served by any registry): DownloadService's
 * "timeoutHandler". A message whose what is a progress-notification id, sent shortly after
 * a download succeeds, removes that progress notification. */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {

    private final DownloadService service;

    ServiceHandler(DownloadService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (service.notificationManager != null) {
            service.notificationManager.cancel(msg.what);
        }
    }
}
