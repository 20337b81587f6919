/* Stand-in for the LeCloud recorder SDK's log file manager (not served by any registry), as
 * far as the recorder's log tasks in the tree (HtmlLogWriteTask, FlushTimerTask,
 * RefreshFileTask) need it: HTML log files, one per day, in a log folder; write() queues a
 * line on a single background thread, a timer re-checks the day's file every minute, and
 * only the newest MAX_FILES files are kept. */
package com.letv.recorder.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileManager {

    public static final String TAG = "LogFileManager";
    private static final int MAX_FILES = 5;
    private static final long FLUSH_PERIOD = 60 * 1000;

    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** 当天准备写入的日志文件；prepare 成功后才有 */
    File writer;
    boolean ready;
    private final File logDir;
    private Timer timer;

    public LogFileManager(File logDir) {
        this.logDir = logDir;
    }

    /** 追加一行日志，color 为 HTML 颜色，例如 "#ff0000" */
    public void write(String message, String color) {
        if (timer == null) {
            timer = new Timer(TAG, true);
            timer.schedule(new FlushTimerTask(this), FLUSH_PERIOD, FLUSH_PERIOD);
        }
        executor.execute(new HtmlLogWriteTask(this, message, color));
    }

    File getLogDir() {
        return logDir;
    }

    File getLogFile() {
        return writer;
    }

    /** 选定当天的日志文件 */
    boolean prepare() {
        if (logDir == null || (!logDir.exists() && !logDir.mkdirs())) {
            writer = null;
            return false;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        writer = new File(logDir, "log_" + day + ".html");
        return true;
    }

    /** 只保留最新的 MAX_FILES 个日志文件 */
    @SuppressWarnings("unchecked")
    void checkOldFile() {
        File[] files = logDir == null ? null : logDir.listFiles();
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        Arrays.sort(files, new ReverseFileNameComparator());
        for (int i = MAX_FILES; i < files.length; i++) {
            if (!files[i].equals(writer)) {
                files[i].delete();
            }
        }
    }
}
