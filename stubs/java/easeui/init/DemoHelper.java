/* Stand-in for the EaseUI demo helper that came with the Hyphenate (EaseMob) SDK (not served by
 * any registry): keeps the app context (and initialises the EMClient stand-in with it) and the
 * stack of shown activities, logs out of the EMClient stand-in, and has the notifier that posts a
 * framework notification for a new chat message (unless that conversation is the screen in front). */
package easeui.init;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private final List<Activity> activityList = new ArrayList<Activity>();
    private Notifier notifier;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, EMClient.getInstance().getOptions());
        notifier = new Notifier(appContext);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** 界面显示时压栈，放在最前 */
    public synchronized void pushActivity(Activity activity) {
        activityList.remove(activity);
        activityList.add(0, activity);
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    synchronized Activity topActivity() {
        return activityList.isEmpty() ? null : activityList.get(0);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** 新消息提醒：在通知栏显示发送者和内容，点击打开与其的会话 */
    public class Notifier {

        private static final String CHANNEL_ID = "chat_message";

        private final Context context;

        Notifier(Context context) {
            this.context = context;
        }

        public void onNewMsg(EMMessage message) {
            if (message == null) {
                return;
            }
            Activity top = topActivity();
            if (top instanceof Chat_ServiceActivity
                    && message.getFrom() != null
                    && message.getFrom().equals(((Chat_ServiceActivity) top).getToChatUsername())) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            Intent intent = new Intent(context, Chat_ServiceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Chat_ServiceActivity.EXTRA_USER_ID, message.getFrom());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getFrom() == null ? 0 : message.getFrom().hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
            String text = message.getBody() == null ? "" : message.getBody().getMessage();
            Notification notification = builder.setSmallIcon(icon)
                    .setContentTitle(message.getFrom())
                    .setContentText(text)
                    .setTicker(message.getFrom() + ": " + text)
                    .setWhen(message.getMsgTime())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
            manager.notify(message.getFrom() == null ? 0 : message.getFrom().hashCode(), notification);
        }
    }
}
