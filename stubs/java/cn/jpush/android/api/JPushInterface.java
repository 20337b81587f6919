/* Stand-in for the JPush SDK (not served by any registry). There is no push server here:
 * JPushInterface keeps its settings (debug mode, alias, tags, stopped) in SharedPreferences
 * and answers setAliasAndTags with code 0 on the main thread. Push messages reach the app's
 * own receiver as the broadcasts JPush would send, with the ACTION_* / EXTRA_* names below
 * (nothing here sends them: whoever plays the push server does). */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_interface";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_STOPPED = "push_stopped";

    private static boolean debugMode;
    /** init 时记下的应用 Context，NotificationFactory 查资源时用 */
    static Context appContext;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init: no push server, settings kept locally");
        }
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        setAliasAndTags(context, alias, tags, null);
    }

    /**
     * alias 为 null 时不改别名，"" 时清除；tags 为 null 时不改标签，空集合时清除。
     * 结果在主线程回调 callback（code 0 表示成功）。
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (alias != null) {
            editor.putString(KEY_ALIAS, alias);
        }
        if (tags != null) {
            editor.putStringSet(KEY_TAGS, new HashSet<String>(tags));
        }
        editor.apply();
        final String resultAlias = prefs.getString(KEY_ALIAS, "");
        final Set<String> resultTags = Collections.unmodifiableSet(
                new LinkedHashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>())));
        if (debugMode) {
            Log.d(TAG, "setAliasAndTags alias=" + resultAlias + " tags=" + resultTags);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, resultAlias, resultTags);
            }
        });
    }

    /** 清除本应用显示的所有通知 */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * This only stores a flag, unlike the JPush SDK, which stops its push service here.
     */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
