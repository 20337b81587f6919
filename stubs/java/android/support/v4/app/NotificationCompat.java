/* Stand-in for the Android Support Library (not served for this build): NotificationCompat.Builder, handing on to Notification.Builder on a default channel. */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        /** Channel for notifications built without one (needed since API 26). */
        static final String DEFAULT_CHANNEL_ID = "default";

        private final Notification.Builder mBuilder;

        public Builder(Context context) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The support library's Builder(Context) neither creates nor sets a channel. This stub
            // registers a "default" channel and builds on it, which needs API 26.
            if (manager != null && manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "通知",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            mBuilder = new Notification.Builder(context, DEFAULT_CHANNEL_ID);
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }
}
