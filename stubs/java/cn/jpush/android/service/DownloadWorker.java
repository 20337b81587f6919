/* Stand-in for JPush SDK internals (not served by any registry): downloads a task's url over
 * HTTP into the app's external files folder "jpush" (the caller runs it on DownloadService's
 * worker thread), reporting progress and the outcome to the callback. Failure codes:
 * 1 = the file cannot be written, 2 = network error (retried up to 3 times, and retryable
 * from the failure notification), 3 = the server answered with an HTTP error. */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.data.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadWorker {

    static final int RESULT_FILE_ERROR = 1;
    static final int RESULT_NETWORK_ERROR = 2;
    static final int RESULT_HTTP_ERROR = 3;
    private static final int MAX_TRIES = 3;

    DownloadWorker(Context context, DownloadTask task, Bundle extras, DownloadCallback callback, int timeoutMillis) {
        if (TextUtils.isEmpty(task.url)) {
            callback.onFinished(RESULT_HTTP_ERROR);
            return;
        }
        File dir = context.getExternalFilesDir("jpush");
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            callback.onFinished(RESULT_FILE_ERROR);
            return;
        }
        String name = android.net.Uri.parse(task.url).getLastPathSegment();
        File file = new File(dir, TextUtils.isEmpty(name) ? String.valueOf(task.url.hashCode()) : name);
        int result = RESULT_NETWORK_ERROR;
        for (int i = 0; i < MAX_TRIES && canRetry(result); i++) {
            result = download(task.url, file, callback, timeoutMillis);
        }
        if (result == 0) {
            callback.onSuccess(file.getAbsolutePath(), false);
        } else {
            callback.onFinished(result);
        }
    }

    static boolean canRetry(int result) {
        return result == RESULT_NETWORK_ERROR;
    }

    private static int download(String url, File file, DownloadCallback callback, int timeoutMillis) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis * 10);
            if (connection.getResponseCode() / 100 != 2) {
                return RESULT_HTTP_ERROR;
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                return RESULT_FILE_ERROR;
            }
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    callback.onProgress(done, total);
                }
            } finally {
                out.close();
                in.close();
            }
            return 0;
        } catch (IOException e) {
            return RESULT_NETWORK_ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
