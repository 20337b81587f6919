/*
 * Checks whether an app still has something running, using the ActivityManager system service.
 */
package com.obsalor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 系统相关工具
 */
public class SystemUtils {

    /** 未读推送条数（角标数字），查看通知后清零 */
    public static int count = 0;

    /**
     * 应用是否还有界面在运行（有属于该包名的任务栈）
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // Without the service the answer is not alive; packageName must be non-null because equals
        // is called on it.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        // For the calling app's own package its tasks decide: getAppTasks lists this app's tasks,
        // and one whose base activity is in the package counts; if none does, the result is false
        // without checking processes.
        if (appTasks != null && packageName.equals(context.getPackageName())) {
            for (ActivityManager.AppTask task : appTasks) {
                ComponentName base = task.getTaskInfo().baseActivity;
                if (base != null && packageName.equals(base.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
        // For other packages, or a null task list, a running process whose name equals the package
        // name exactly counts.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
