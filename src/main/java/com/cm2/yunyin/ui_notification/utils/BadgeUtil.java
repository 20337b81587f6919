package com.cm2.yunyin.ui_notification.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 应用图标角标(未读消息数)：用一条带数量的通知显示，启动器据此在图标上显示角标
 */
public class BadgeUtil {

    private static final String CHANNEL_ID = "yunyin_badge";
    private static final String CHANNEL_NAME = "未读消息";
    private static final int NOTIFICATION_ID = 0x0bad9e;

    /**
     * 设置角标数
     *
     * @param count   未读消息数，不大于 0 时清除角标
     * @param iconRes 通知的小图标
     */
    public static void setBadgeCount(Context context, int count, int iconRes) {
        if (context == null) {
            return;
        }
        if (count <= 0) {
            resetBadgeCount(context, iconRes);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String text = "您有" + count + "条未读消息";
        builder.setSmallIcon(iconRes)
                .setContentTitle(text)
                .setContentText(text)
                .setNumber(count)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 清除角标
     */
    public static void resetBadgeCount(Context context, int iconRes) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
