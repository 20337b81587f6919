/* Stand-in for JPush SDK internals (not served by any registry): builds the notifications of
 * JPush downloads and finds the app's optional custom download-notification resources. */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.PushConstants;
import cn.jpush.android.data.DownloadTask;

import java.util.HashMap;

public class NotificationFactory {

    /** 写入通知的标题、正文和点击动作 */
    public static void setEventInfo(Notification notification, Context context, String title, String text, PendingIntent intent) {
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        notification.contentIntent = intent;
    }

    /** 同一条消息的不同通知（kind 0 完成、1 进度）用不同的 id */
    public static int getNotificationId(DownloadTask task, int kind) {
        String key = task.messageId == null ? String.valueOf(task.url) : task.messageId;
        return (key.hashCode() & 0x0fffffff) * 2 + kind;
    }

    /** 下载完成的通知；toReceiver 为 true 时点击交给 PushReceiver，否则直接打开 intent */
    public static Notification buildNotification(Context context, int notificationId, Intent intent,
                                                 DownloadTask task, boolean isUpdate, boolean toReceiver) {
        if (intent == null) {
            return null;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = toReceiver
                ? PendingIntent.getBroadcast(context, notificationId, intent, flags)
                : PendingIntent.getActivity(context, notificationId, intent, flags);
        String text = task.isApk() ? (isUpdate ? "更新包已下载，点击安装" : "下载完成，点击安装") : "下载完成，点击打开";
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(PushConstants.iconResId)
                .setContentTitle(task.title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build();
        return notification;
    }

    /** 在应用里按类型查找这些名字的资源 id，找不到的不放进结果 */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        Context context = JPushInterface.appContext;
        if (context == null || names == null) {
            return ids;
        }
        for (String name : names) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                ids.put(name, id);
            }
        }
        return ids;
    }
}
