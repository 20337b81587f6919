/* Stand-in for FileDownloader (org.wlf.filedownloader, not served by Maven Central): downloads
 * files over HTTP (HttpURLConnection) into the configured folder on background threads, at most
 * configDownloadTaskSize at a time, resuming a paused file with a Range request. A file is written
 * as "<name>.temp" and renamed to its name (the last part of the address) when complete. Each
 * status change is reported on the main thread to the registered listeners; the records
 * (address, path, sizes, status) are kept in the app's SharedPreferences, so getDownloadFile
 * still knows a finished file after a restart. */
package org.wlf.filedownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener.DeleteDownloadFileFailReason;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class FileDownloader {

    private static final String TAG = "FileDownloader";
    private static final String PREFS = "org.wlf.filedownloader.records";
    private static final long PROGRESS_INTERVAL_MS = 500;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, DownloadFileInfo> RECORDS = new LinkedHashMap<String, DownloadFileInfo>();
    private static final List<OnFileDownloadStatusListener> LISTENERS = new CopyOnWriteArrayList<OnFileDownloadStatusListener>();

    private static FileDownloadConfiguration sConfig;
    private static ExecutorService sExecutor;

    private FileDownloader() {
    }

    public static synchronized void init(FileDownloadConfiguration configuration) {
        if (sConfig != null) {
            return;
        }
        sConfig = configuration;
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "FileDownloader");
                t.setDaemon(true);
                return t;
            }
        };
        sExecutor = configuration.downloadTaskSize > 0
                ? Executors.newFixedThreadPool(configuration.downloadTaskSize, factory)
                : Executors.newCachedThreadPool(factory);
        loadRecords();
    }

    public static synchronized void release() {
        if (sConfig == null) {
            return;
        }
        synchronized (RECORDS) {
            for (DownloadFileInfo info : RECORDS.values()) {
                info.generation++;
                if (isRunning(info.status)) {
                    info.status = DownloadFileInfo.STATUS_PAUSED;
                }
            }
        }
        saveRecords();
        sExecutor.shutdownNow();
        sExecutor = null;
        sConfig = null;
        LISTENERS.clear();
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        LISTENERS.remove(listener);
    }

    public static DownloadFileInfo getDownloadFile(String url) {
        if (url == null) {
            return null;
        }
        synchronized (RECORDS) {
            DownloadFileInfo info = RECORDS.get(url);
            if (info != null && info.status == DownloadFileInfo.STATUS_COMPLETED && !info.file().exists()) {
                info.status = DownloadFileInfo.STATUS_FILE_NOT_EXIST;
            }
            return info;
        }
    }

    /** 开始下载，或继续下载已暂停/失败的文件 */
    public static void start(String url) {
        checkInit();
        if (!isLegalUrl(url)) {
            notifyFailed(url, null, -1, new FileDownloadStatusFailReason("url illegal: " + url,
                    FileDownloadStatusFailReason.TYPE_URL_ILLEGAL));
            return;
        }
        DownloadFileInfo info;
        synchronized (RECORDS) {
            info = RECORDS.get(url);
            if (info == null) {
                info = new DownloadFileInfo(url, sConfig.fileDownloadDir, fileNameOf(url));
                RECORDS.put(url, info);
            } else if (isRunning(info.status)) {
                return;
            } else if (info.status == DownloadFileInfo.STATUS_COMPLETED && info.file().exists()) {
                final DownloadFileInfo done = info;
                final int gen = info.generation;
                post(done, gen, new Event() {
                    @Override
                    public void deliver(OnFileDownloadStatusListener l) {
                        l.onFileDownloadStatusCompleted(done);
                    }
                });
                return;
            }
            info.generation++;
            info.status = DownloadFileInfo.STATUS_WAITING;
        }
        saveRecords();
        final DownloadFileInfo waiting = info;
        final int gen = info.generation;
        post(waiting, gen, new Event() {
            @Override
            public void deliver(OnFileDownloadStatusListener l) {
                l.onFileDownloadStatusWaiting(waiting);
            }
        });
        sExecutor.execute(new DownloadTask(info, gen));
    }

    public static void pause(String url) {
        checkInit();
        final DownloadFileInfo info;
        synchronized (RECORDS) {
            info = RECORDS.get(url);
            if (info == null || !isRunning(info.status)) {
                return;
            }
            info.generation++;
            info.status = DownloadFileInfo.STATUS_PAUSED;
            File temp = info.tempFile();
            info.downloadedSize = temp.exists() ? temp.length() : 0;
        }
        saveRecords();
        post(info, info.generation, new Event() {
            @Override
            public void deliver(OnFileDownloadStatusListener l) {
                l.onFileDownloadStatusPaused(info);
            }
        });
    }

    /** 丢掉已下载的部分，从头重新下载 */
    public static void reStart(String url) {
        checkInit();
        synchronized (RECORDS) {
            DownloadFileInfo info = RECORDS.get(url);
            if (info != null) {
                info.generation++;
                info.tempFile().delete();
                info.file().delete();
                info.downloadedSize = 0;
                info.fileSize = 0;
                info.status = DownloadFileInfo.STATUS_UNKNOWN;
            }
        }
        start(url);
    }

    public static void delete(final String url, final boolean deleteDownloadedFile, final OnDeleteDownloadFileListener listener) {
        checkInit();
        final DownloadFileInfo info;
        synchronized (RECORDS) {
            info = RECORDS.get(url);
        }
        if (info == null) {
            if (listener != null) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteDownloadFileFailed(null, new DeleteDownloadFileFailReason("no record of " + url));
                    }
                });
            }
            return;
        }
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeleteDownloadFilePrepared(info);
                }
            });
        }
        boolean deleted;
        synchronized (RECORDS) {
            info.generation++;
            info.tempFile().delete();
            deleted = !deleteDownloadedFile || !info.file().exists() || info.file().delete();
            if (deleted) {
                RECORDS.remove(url);
            }
        }
        saveRecords();
        if (listener != null) {
            final boolean ok = deleted;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        listener.onDeleteDownloadFileSuccess(info);
                    } else {
                        listener.onDeleteDownloadFileFailed(info, new DeleteDownloadFileFailReason(
                                "can not delete " + info.getFilePath()));
                    }
                }
            });
        }
    }

    private static void checkInit() {
        if (sConfig == null) {
            throw new IllegalStateException("FileDownloader.init(FileDownloadConfiguration) has not been called");
        }
    }

    private static boolean isRunning(int status) {
        return status == DownloadFileInfo.STATUS_WAITING || status == DownloadFileInfo.STATUS_PREPARING
                || status == DownloadFileInfo.STATUS_PREPARED || status == DownloadFileInfo.STATUS_DOWNLOADING;
    }

    private static boolean isLegalUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return false;
        }
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    private static String fileNameOf(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.length() == 0) {
            name = "download_" + Integer.toHexString(url.hashCode());
        }
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    private static void debug(String msg) {
        FileDownloadConfiguration config = sConfig;
        if (config != null && config.debugMode) {
            Log.d(TAG, msg);
        }
    }

    // ---------------------------------------------------------------- records

    private static void loadRecords() {
        SharedPreferences sp = sConfig.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = sp.getString("records", null);
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            synchronized (RECORDS) {
                for (int i = 0; i < array.length(); i++) {
                    DownloadFileInfo info = DownloadFileInfo.fromJson(array.getJSONObject(i));
                    if (isRunning(info.status)) {
                        // 上次进程结束时还在下载：当作暂停
                        info.status = DownloadFileInfo.STATUS_PAUSED;
                    }
                    RECORDS.put(info.url, info);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad download records", e);
        }
    }

    private static void saveRecords() {
        FileDownloadConfiguration config = sConfig;
        if (config == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            synchronized (RECORDS) {
                for (DownloadFileInfo info : RECORDS.values()) {
                    array.put(info.toJson());
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "can not save download records", e);
            return;
        }
        config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("records", array.toString()).apply();
    }

    // ---------------------------------------------------------------- notifications

    private interface Event {
        void deliver(OnFileDownloadStatusListener listener);
    }

    /** 在主线程通知；期间若已暂停/重新开始/删除（generation 变了）就不再通知 */
    private static void post(final DownloadFileInfo info, final int generation, final Event event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.generation != generation) {
                    return;
                }
                for (OnFileDownloadStatusListener l : LISTENERS) {
                    event.deliver(l);
                }
            }
        });
    }

    private static void notifyFailed(final String url, final DownloadFileInfo info, int generation,
                                     final FileDownloadStatusFailReason reason) {
        debug("failed " + url + " " + reason);
        post(info, generation, new Event() {
            @Override
            public void deliver(OnFileDownloadStatusListener l) {
                l.onFileDownloadStatusFailed(url, info, reason);
            }
        });
    }

    // ---------------------------------------------------------------- download

    private static final class DownloadTask implements Runnable {

        private final DownloadFileInfo info;
        private final int generation;

        DownloadTask(DownloadFileInfo info, int generation) {
            this.info = info;
            this.generation = generation;
        }

        private boolean stale() {
            return info.generation != generation;
        }

        /** 只有本任务仍然有效时才改状态 */
        private boolean setStatus(int status) {
            synchronized (RECORDS) {
                if (stale()) {
                    return false;
                }
                info.status = status;
                return true;
            }
        }

        @Override
        public void run() {
            FileDownloadConfiguration config = sConfig;
            if (config == null || stale()) {
                return;
            }
            int retries = config.retryDownloadTimes;
            while (true) {
                try {
                    download(config);
                    return;
                } catch (FileDownloadStatusFailReason reason) {
                    boolean network = FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(reason.getType())
                            || FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(reason.getType());
                    if (network && retries-- > 0 && !stale()) {
                        debug("retry " + info.url + " after " + reason);
                        continue;
                    }
                    if (setStatus(DownloadFileInfo.STATUS_ERROR)) {
                        saveRecords();
                        notifyFailed(info.url, info, generation, reason);
                    }
                    return;
                }
            }
        }

        private void download(FileDownloadConfiguration config) throws FileDownloadStatusFailReason {
            File dir = new File(info.fileDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new FileDownloadStatusFailReason("can not create " + dir,
                        FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE);
            }
            File temp = info.tempFile();
            long start = temp.exists() ? temp.length() : 0;
            if (!setStatus(DownloadFileInfo.STATUS_PREPARING)) {
                return;
            }
            post(info, generation, new Event() {
                @Override
                public void deliver(OnFileDownloadStatusListener l) {
                    l.onFileDownloadStatusPreparing(info);
                }
            });
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(info.url).openConnection();
                connection.setConnectTimeout(config.connectTimeout);
                connection.setReadTimeout(config.connectTimeout);
                connection.setInstanceFollowRedirects(true);
                if (start > 0) {
                    connection.setRequestProperty("Range", "bytes=" + start + "-");
                }
                int code = connection.getResponseCode();
                boolean append;
                if (code == HttpURLConnection.HTTP_PARTIAL && start > 0) {
                    append = true;
                } else if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                    append = false;
                    start = 0;
                } else if (code == 416 && start > 0 && start == info.fileSize) {
                    finish(temp);
                    return;
                } else if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE) {
                    throw new FileDownloadStatusFailReason("http " + code + " for " + info.url,
                            FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST);
                } else {
                    throw new FileDownloadStatusFailReason("http " + code + " for " + info.url,
                            FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE);
                }
                long length = connection.getContentLengthLong();
                info.fileSize = length >= 0 ? start + length : 0;
                info.downloadedSize = start;
                if (!setStatus(DownloadFileInfo.STATUS_PREPARED)) {
                    return;
                }
                saveRecords();
                post(info, generation, new Event() {
                    @Override
                    public void deliver(OnFileDownloadStatusListener l) {
                        l.onFileDownloadStatusPrepared(info);
                    }
                });
                if (!setStatus(DownloadFileInfo.STATUS_DOWNLOADING)) {
                    return;
                }
                progress(0, -1);
                if (!copy(connection.getInputStream(), temp, append)) {
                    return;
                }
                if (info.fileSize > 0 && info.downloadedSize < info.fileSize) {
                    throw new FileDownloadStatusFailReason("connection closed at " + info.downloadedSize
                            + " of " + info.fileSize, FileDownloadStatusFailReason.TYPE_NETWORK_DENIED);
                }
                finish(temp);
            } catch (FileDownloadStatusFailReason e) {
                throw e;
            } catch (SocketTimeoutException e) {
                throw new FileDownloadStatusFailReason(e, FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT);
            } catch (UnknownHostException | ConnectException | NoRouteToHostException e) {
                throw new FileDownloadStatusFailReason(e, FileDownloadStatusFailReason.TYPE_NETWORK_DENIED);
            } catch (MalformedURLException e) {
                throw new FileDownloadStatusFailReason(e, FileDownloadStatusFailReason.TYPE_URL_ILLEGAL);
            } catch (IOException e) {
                throw new FileDownloadStatusFailReason(e, FileDownloadStatusFailReason.TYPE_NETWORK_DENIED);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /** false when the task was paused/deleted meanwhile */
        private boolean copy(InputStream in, File temp, boolean append) throws IOException, FileDownloadStatusFailReason {
            OutputStream out;
            try {
                out = new FileOutputStream(temp, append);
            } catch (FileNotFoundException e) {
                throw new FileDownloadStatusFailReason(e, FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE);
            }
            try {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastSize = info.downloadedSize;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stale()) {
                        return false;
                    }
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        String msg = String.valueOf(e.getMessage());
                        throw new FileDownloadStatusFailReason(e, msg.contains("ENOSPC") || msg.contains("No space")
                                ? FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL
                                : FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE);
                    }
                    info.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        float speed = (info.downloadedSize - lastSize) / 1024f / ((now - lastTime) / 1000f);
                        long remaining = info.fileSize > 0 && speed > 0
                                ? (long) ((info.fileSize - info.downloadedSize) / 1024f / speed) : -1;
                        progress(speed, remaining);
                        lastTime = now;
                        lastSize = info.downloadedSize;
                    }
                }
                return !stale();
            } finally {
                out.close();
                in.close();
            }
        }

        private void progress(final float speed, final long remaining) {
            post(info, generation, new Event() {
                @Override
                public void deliver(OnFileDownloadStatusListener l) {
                    l.onFileDownloadStatusDownloading(info, speed, remaining);
                }
            });
        }

        private void finish(File temp) throws FileDownloadStatusFailReason {
            File target = info.file();
            synchronized (RECORDS) {
                if (stale()) {
                    return;
                }
                if (target.exists()) {
                    target.delete();
                }
                if (!temp.renameTo(target)) {
                    throw new FileDownloadStatusFailReason("can not save " + target,
                            FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST);
                }
                info.downloadedSize = target.length();
                if (info.fileSize <= 0) {
                    info.fileSize = info.downloadedSize;
                }
                info.status = DownloadFileInfo.STATUS_COMPLETED;
            }
            saveRecords();
            debug("completed " + info);
            post(info, generation, new Event() {
                @Override
                public void deliver(OnFileDownloadStatusListener l) {
                    l.onFileDownloadStatusCompleted(info);
                }
            });
        }
    }
}
