/* Stand-in for the LeCloud recorder SDK's log file manager (not served by any registry), as
 * far as the recorder's log tasks in the tree (HtmlLogWriteTask, FlushTimerTask,
 * RefreshFileTask) need it: the thread they write on and the day's log file. Nothing in the
 * app makes a manager (the recorder that would is not in the tree), so there is no log
 * folder: prepare() finds no file to write and nothing is written. */
package com.letv.recorder.util;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileManager {

    public static final String TAG = "LogFileManager";

    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** 当天准备写入的日志文件；prepare 成功后才有 */
    File writer;
    boolean ready;

    /** 日志目录：没有 */
    File getLogDir() {
        return null;
    }

    File getLogFile() {
        return writer;
    }

    /** 选定当天的日志文件：没有日志目录，所以选不出 */
    boolean prepare() {
        writer = null;
        return false;
    }

    /** 只保留最新的几个日志文件：没有日志目录，无事可做 */
    void checkOldFile() {
    }
}
