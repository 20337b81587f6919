/*
 * Reacts to download events for the task held in the service's currentTask and passes each outcome
 * back to the service. A failure cancels the progress notification, may send retry status reports,
 * marks the task finished and asks the service for a failure notification. Progress events update
 * the service's progress notification unless the listener was built as quiet. A success stores the
 * downloaded file's path in the field that matches the task kind, reports a status code chosen
 * from the task kind and outcome, marks the task finished and hands it to
 * DownloadService.handleDownloadedTask.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.ApkDownloadTask;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.data.FileDownloadTask;
import cn.jpush.android.helpers.ConnectionChecker;
import cn.jpush.android.helpers.StatusReporter;
import cn.jpush.android.util.DownloadUtils;
import cn.jpush.android.util.JLogger;

/**
 * Keeps only the three constructor values; every callback reads the task from service.currentTask,
 * so that field must still hold the task this listener was created for.
 */
final class DownloadListener implements DownloadCallback
{
    /**
     * Three log fragments, filled by the static block and read only by onProgress.
     */
    private static final String[] STRINGS;
    final DownloadService service;
    /**
     * True for silent tasks, file tasks and APK tasks whose connection condition is already met,
     * as decided in DownloadService.onHandleIntent; it stops progress from reaching the
     * notification.
     */
    final boolean quiet;
    /**
     * Id of this task's progress notification; it is cancelled on failure, reused for the failure
     * notification and sent to the timeout handler after success.
     */
    final int notificationId;

    // Decodes the string table.
    static
    {
        String[] table = new String[3];
        String encoded = "";
        // state and index advance together: the default branch stores entry 0, state 0 stores
        // entry 1, and state 1 stores entry 2 and only then assigns the table to STRINGS.
        int state = -1;
        int index = 0;
        outer:
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decodeNow;
            if (length <= 1)
            {
                pos = 0;
                decodeNow = 1;
            }
            else
            {
                pos = 0;
                decodeNow = 0;
            }
            while (true)
            {
                if (decodeNow != 0 && length != 0)
                {
                    int keyPos = pos;
                    while (true)
                    {
                        char ch = chars[pos];
                        int key;
                        // Each character is XORed with one of five keys picked by its position
                        // modulo 5.
                        switch (keyPos % 5)
                        {
                            case 0:
                                key = 9;
                                break;
                            case 1:
                                key = 14;
                                break;
                            case 2:
                                key = 1;
                                break;
                            case 3:
                                key = 56;
                                break;
                            default:
                                key = 24;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyPos++;
                        if (length != 0)
                        {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyPos;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos)
                {
                    String decoded = new String(chars).intern();
                    switch (state)
                    {
                        case 0:
                            table[index] = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            table[index] = decoded;
                            STRINGS = table;
                            break outer;
                        default:
                            table[index] = decoded;
                            encoded = "";
                            state = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decodeNow = 1;
            }
        }
    }

    DownloadListener(DownloadService service, boolean quiet, int notificationId)
    {
        this.service = service;
        this.quiet = quiet;
        this.notificationId = notificationId;
    }

    /**
     * The progress notification is cancelled first so that the failure notification can reuse the
     * same id. Retry reporting runs only when DownloadWorker.canRetry accepts the result. The task
     * is always marked finished, even on failure.
     */
    @Override
    public final void onFinished(int result)
    {
        service.notificationManager.cancel(notificationId);
        if (DownloadWorker.canRetry(result))
        {
            // onHandleIntent reads this flag when the task comes back through the retry intent,
            // and then reports 1012 before downloading again.
            service.currentTask.failedBefore = true;
            StatusReporter.report(service.currentTask.messageId, 1011, service);
            String channel = "";
            try
            {
                // For a task that is not an ApkDownloadTask the cast throws, the catch ignores it,
                // and the report content is built with an empty channel.
                channel = ((ApkDownloadTask) service.currentTask).channel;
            }
            catch (Exception e)
            {
                // not an APK task: the channel stays empty
            }
            StatusReporter.reportWithContent(service.currentTask.messageId, 1022, DownloadUtils.buildReportContent(service, channel), service);
        }
        DownloadTask downloadtask = service.currentTask;
        // A finished task is no longer put back by processPendingQueue; it is handed to
        // ServiceInterface.onTaskFinished instead.
        downloadtask.finished = true;

        // showFailureNotification returns at once for result 0 or a silent task, so not every
        // failure shows a notification.
        DownloadService.showFailureNotification(service, notificationId, service.currentTask, result);
    }

    @Override
    public final void onProgress(long cl, long cll)
    {
        // Float division gives the percentage, e.g. cl = 512 and cll = 2048 give 25.0, logged as
        // 25.
        float f = (float) cl / cll * 100;
        new StringBuilder(STRINGS[2]).append((int) f).append(STRINGS[1]).append(cl).append(STRINGS[0]).append(cll);
        JLogger.debug();
        // Quiet tasks still log their progress but never touch the notification.
        if (!quiet)
        {
            service.updateNotificationProgress(service.currentTask, notificationId, cl, cll);
        }
    }

    /**
     * The status code starts at 1001. An APK task whose connection condition holds raises it to
     * 1003, a file task to 1004, and fullPkg overrides all of these with 1013. For example, an APK
     * task with an unmet condition and fullPkg false reports 1001.
     */
    @Override
    public final void onSuccess(String fileName, boolean fullPkg)
    {
        int i = 1001;
        DownloadTask downloadTask = service.currentTask;
        downloadTask.downloaded = true;
        // Removing the task here means hasPendingDownloads stops counting it and
        // processPendingQueue never sees it, even though it is marked finished below.
        DownloadService.pendingDownloads.remove(downloadTask);

        if (downloadTask.isApk())
        {
            ApkDownloadTask apkDownloadtask = (ApkDownloadTask) downloadTask;
            apkDownloadtask.apkPath = fileName;
            // The flag is cleared before it is checked again, so a true value left from an earlier
            // run cannot survive a failed check.
            apkDownloadtask.conditionMet = false;
            if (ConnectionChecker.isSatisfied(apkDownloadtask.conditionKey, apkDownloadtask.conditionValue, service))
            {
                i = 1003;
                apkDownloadtask.conditionMet = true;
            }
        }
        else if (downloadTask.isFile())
        {
            ((FileDownloadTask) downloadTask).savedPath = fileName;
            i = 1004;
        }
        else if (downloadTask.isSilent())
        {
            // Silent tasks keep the path in the shared filePath field, and handleDownloadedTask
            // passes them straight to DownloadUtils.handleSilentTask.
            downloadTask.filePath = fileName;
        }

        if (fullPkg) i = 1013;
        StatusReporter.report(service.currentTask.messageId, i, service);

        if (!service.currentTask.isSilent())
        {
            // Posts an empty message whose what is the notification id to the service's
            // timeoutHandler after 500 ms; silent tasks never had a progress notification, so they
            // skip it.
            service.timeoutHandler.sendEmptyMessageDelayed(notificationId, 500L);
        }
        service.currentTask.finished = true;

        // Must run after the task has been marked finished and its path stored, because
        // handleDownloadedTask reads apkPath or savedPath to install, open or notify.
        DownloadService.handleDownloadedTask(service, service.currentTask);
    }
}
