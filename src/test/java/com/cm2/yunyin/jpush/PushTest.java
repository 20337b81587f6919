/*
 * Drives the app's push handling by sending the broadcasts JPush would send, then reading what the
 * app did: queued activity starts, auth status, user info, the stored alias and the unread-dot
 * flags. push builds one broadcast and waits for the app to finish with it; nextStarted pops one
 * queued start intent at a time. appHasATask fakes the system's task list, and the tests show a
 * tap is routed differently with and without it. The first test follows a logged-in account
 * through status, tap and logout pushes; the second starts logged out and also covers the dot
 * flags.
 */
package com.cm2.yunyin.jpush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_user_unread_dot;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.loading.LoadingActivity;
import com.cm2.yunyin.login.activity.Jpush_LogOutActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: JPush's broadcasts reach the app's receiver, which hands them to MYJpushReceiverUtil. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Used for broadcasts, preferences and the shadow queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a push as JPush does: a broadcast to this package, its extra JSON carrying the type. */
    private void push(String action, String type) throws Exception {
        // Category and package are both set to the app's own package so the broadcast is aimed at
        // its receiver; the type is spliced into the JSON text, so it must not contain a quote.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
        app.sendBroadcast(intent, app.getPackageName() + ".permission.JPUSH_MESSAGE");
        // Runs the main looper, then lets pending work settle, so the receiver's effects are in
        // place before the caller asserts.
        AppRun.idle(500);
        AppRun.settle();
    }

    private String nextStarted() {
        // Robolectric removes the intent from the queue as it returns it, so successive calls give
        // successive starts, and null once the queue is empty.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The alias the JPush stand-in holds for this device. */
    private String alias() {
        // Read from the "jpush_interface" preferences; null when no alias has been stored.
        return app.getSharedPreferences("jpush_interface", Context.MODE_PRIVATE).getString("alias", null);
    }

    /** The host keeps no task list: the app's task, begun at the launcher, is declared as the system would list it. */
    private void appHasATask() {
        // The single fake task names LoadingActivity as its base activity, and it becomes the
        // ActivityManager's only app task.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(app, LoadingActivity.class);
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
    }

    @Test
    public void authPushUpdatesTheStatus_tapOpensTheCentre_logoutPushLeavesForTheSplash() throws Exception {
        // Reaching MainActivity_Musician within 20000 shows that the issued token logged this
        // account in.
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        SharedPrefHelper.getInstance().setLoginToken(server.issueToken("13800000002"));
        assertTrue(AppRun.next(AppRun.launch(), 20000) instanceof MainActivity_Musician);

        // Type "1" must set auth status 4 and set the alias to the MD5 of the logged-in user's id.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1");
        assertEquals(4, SoftApplication.softApplication.getAuthStatus());
        assertEquals(CrcUtil.MD5(SoftApplication.softApplication.getUserInfo().id), alias());

        appHasATask();
        // With a task present a type "21" tap queues two starts, and the queue hands back the
        // later one first: the notification screen, then the main screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "21");
        assertEquals(NotificationActivity.class.getName(), nextStarted()); // the latest first
        assertEquals(MainActivity_Musician.class.getName(), nextStarted());

        // Type "0" queues the logout screen; building it from that intent and pressing its
        // positive dialog button starts the splash, clears user info and sets the alias to an
        // empty string.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "0");
        Intent logout = shadowOf(app).getNextStartedActivity();
        assertEquals(Jpush_LogOutActivity.class.getName(), logout.getComponent().getClassName());
        Robolectric.buildActivity(Jpush_LogOutActivity.class, logout).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        AppRun.idle(500);
        assertEquals(LoadingActivity.class.getName(), nextStarted());
        assertNull(SoftApplication.softApplication.getUserInfo());
        assertEquals("", alias());
    }

    @Test
    public void tapStartsTheLauncherWhenNotRunningAndTheSplashWhenLoggedOut_lessonAndFanPushesLightDots_teacherIsLoggedOutToo() throws Exception {
        AppRun.server().loadData(new File("stubs/server/data"));
        // With no task and no login, the tap starts LoadingActivity carrying the launcher
        // category.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "21");
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));

        appHasATask();
        // With a task but still logged out, the tap starts only LoadingActivity, without the
        // launcher category, and nothing else is queued.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "21");
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(!splash.hasCategory(Intent.CATEGORY_LAUNCHER) && shadowOf(app).getNextStartedActivity() == null);

        // Type "9" must light the user's dot and type "17" the musician's dot.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "9");
        assertTrue(SharedPrefHelper_user_unread_dot.getInstance().getShowQDDot());
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "17");
        assertTrue(SharedPrefHelper_musican_unread_dot.getInstance().getShowFSDot());

        // A saved user with identity "0", which the method name calls a teacher; its logout dialog
        // is confirmed with tv_right, unlike the first test's button.
        SoftApplication.softApplication.saveUserInfo("{\"user\":{\"id\":\"U100001\",\"identity\":\"0\",\"name\":\"李明\"}}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "0");
        Robolectric.buildActivity(Jpush_LogOutActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(LoadingActivity.class.getName(), nextStarted());
        assertNull(SoftApplication.softApplication.getUserInfo());
    }
}
