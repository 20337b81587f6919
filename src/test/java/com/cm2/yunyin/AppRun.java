package com.cm2.yunyin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a user would under Robolectric: the backend stand-in, the launcher activity, the screens it opens. */
public class AppRun {

    /**
     * The backend stand-in at the manifest's SERVER_ADDRESS, emptied; the app starts logged out.
     */
    public static BackendStandIn server() throws Exception {
        if (BackendStandIn.running() != null) {
            // the requests of an earlier step's screens are answered from its data before the data changes under them
            BackendStandIn.running().awaitQuiet(300, 10000);
        }
        // as a new install's first start: the screens of an earlier test hear no event, the statics keep no user, place,
        // IM login or conversation, or database of an earlier test's data folder
        forget(EventBus.class, "defaultInstance");
        // forget empties a static map in place and nulls any other field, so each of these is
        // built anew on next use.
        forget(com.lidroid.xutils.DbUtils.class, "INSTANCES");
        forget(Class.forName("easeui.init.db.M_UserInfoDao$DbOpenHelper"), "instance");
        // Dropping the default bus dropped the application's registration with it, so it is
        // registered again on the new bus.
        EventBus.getDefault().register(SoftApplication.softApplication);
        SoftApplication.unDestroyActivityList.clear();
        SoftApplication.mLocation = null;
        SoftApplication.cityName = null;
        Application app = RuntimeEnvironment.getApplication();
        // The server listens at the address the app itself reads from its manifest, so every
        // request the app sends reaches it.
        String address = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("SERVER_ADDRESS");
        // The session is cleared before the IM logout, so nothing started by that logout still
        // sees the earlier user.
        SoftApplication.softApplication.setUserInfo(null);
        SoftApplication.isLogin = false;
        SoftApplication.softApplication.setToken(null);
        SoftApplication.softApplication.setAuthStatus(0);
        EMClient.getInstance().logout(true);
        // payments end unpaid and WeChat is not installed unless this test says so
        com.alipay.sdk.app.PayTask.setNextResultStatus(null);
        com.tencent.mm.sdk.openapi.WXAPIFactory.setWXAppInstalled(false);
        forget(com.tencent.mm.sdk.openapi.WXAPIFactory.class, "nextPayResult");
        return BackendStandIn.start(address);
    }

    /** Lets the main looper's clock run for about ms milliseconds while the network threads work. */
    public static void idle(long ms) throws Exception {
        // Whole steps of 100 ms, so ms is rounded up: idle(250) runs 300 ms of looper clock and
        // sleeps 60 ms of real time. The short sleep lets network threads post their answers
        // before the looper runs.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The manifest's launcher activity, its permission request granted as a user would. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the resolution to this app's own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Null when the activity requested no permission.
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested
            // permission comes back granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        return activity;
    }

    /**
     * The main screen the start reaches for the stand-in's account `phone` as a returning user: logged in by its token,
     * and to the IM, as an earlier login left them in the app's storage.
     */
    public static Activity start(BackendStandIn server, String phone) throws Exception {
        // Written before the launch, because the launcher reads the stored token and IM user as it
        // starts.
        com.cm2.yunyin.framework.spfs.SharedPrefHelper.getInstance().setLoginToken(server.issueToken(phone));
        // commit, not apply, so the value is written before the launcher reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(EMClient.STORE, 0).edit()
                .putString(EMClient.STORED_USER, server.account(phone).getJSONObject("user").getString("HuanXinName")).commit();
        return next(launch(), 20000);
    }

    /** The next activity that `from` starts within `ms` (of the looper's clock and of real time), built and shown; null if none. */
    public static Activity next(Activity from, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Runs until both clocks have passed ms. With ms = 20000 that is at least 200 steps of
        // looper clock (about 4 s real) and then more steps until 20 s of real time are gone.
        for (long t = 0; t < ms || System.currentTimeMillis() < end; t += 100) {
            idle(100);
            Intent next = shadowOf(from).getNextStartedActivity();
            // Popping the intent consumes it; an intent without a component, such as a gallery
            // pick, is dropped and the wait goes on.
            if (next != null && next.getComponent() != null) {
                Activity reached = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // The reached screen's first requests are answered before it is returned.
                idle(500);
                return reached;
            }
        }
        return null;
    }

    /** The shown views with this id, in screen order. */
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // isShown also needs every ancestor visible, so a view inside a hidden parent is left out.
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        // The loop condition also covers a plain View, which has no children to visit.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The texts shown on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Empty texts are skipped; the rest are kept in depth-first order, parents before
        // children.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown text as a user would: the nearest clickable view from it up, or the list item it is in. */
    public static void tap(Activity activity, String text) throws Exception {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text under root (a screen's or a dialog's decor view), once it is shown. */
    public static void tap(View root, String text) throws Exception {
        // Up to 10 s of real time, with the looper running meanwhile.
        if (!until(() -> find(root, text) != null, 10000)) {
            throw new AssertionError("not shown: " + text);
        }
        View view = find(root, text);
        // The climb stops at the decor view, whose parent is not a View. If nothing up to there is
        // clickable, the decor view takes the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            // List rows are not clickable themselves; the AdapterView runs the item click with the
            // row's position and id, as a real tap would.
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle(300);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle(300);
    }

    private static View find(View view, String text) {
        // Whole text after trimming, so padding in a label still matches but a part of a longer
        // text does not; the first match depth-first wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the result that a finished `picker` set back to `from`, which started it for a result. */
    public static void back(Activity from, Activity picker) throws Exception {
        if (!until(picker::isFinishing, 10000)) {
            throw new AssertionError(picker.getClass().getSimpleName() + " did not finish");
        }
        // The picker's own intent is passed so the result is matched to the request code it was
        // started with.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(300);
    }

    /** Answers the gallery pick that `from` started with a real image file, as the user's choice arrives. */
    public static void pickPicture(Activity from) throws Exception {
        // Assumes the pick is the very next started activity; anything started in between would be
        // answered instead.
        Intent pick = shadowOf(from).getNextStartedActivity();
        // A copy, so whatever the app does with the file leaves the sample data untouched.
        File picture = File.createTempFile("picture", ".png");
        Files.copy(new File("stubs/server/data/upload/teacher1.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle(300);
    }

    /** The session a login leaves for the stand-in's account `phone` (its stored user, a token), for a screen opened from deeper. */
    public static UserInfo login(BackendStandIn server, String phone) {
        // The session is set directly; no login request reaches the server.
        UserInfo user = server.account(phone).getJSONObject("user").toJavaObject(UserInfo.class);
        SoftApplication.softApplication.setUserInfo(user);
        SoftApplication.softApplication.setToken(server.issueToken(phone));
        return user;
    }

    /** Lets the app run until the condition holds or ms milliseconds (real time) have passed; tells whether it holds. */
    public static boolean until(java.util.function.BooleanSupplier condition, long ms) throws Exception {
        // The condition is checked before each step, so with ms = 0 it is checked once and the
        // looper does not run.
        for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** An old main tab (a fragment that nothing hosts now) shown in the main screen's tab container, as the old main screen showed it. */
    public static FragmentActivity oldTab(Fragment tab) throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity_Musician.class).setup().get();
        settle(); // the main screen's own tab has its answers before it goes
        // replace takes the main screen's own tab out of the container first.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.m_frameLayout, tab).commit();
        idle(1500);
        return main;
    }

    /** Taps the shown text in front of the activity: in its open dialogs (the latest first), its popup, else on its screen. */
    public static void tapFront(Activity activity, String text) throws Exception {
        idle(100);
        List<View> fronts = new ArrayList<>();
        // Dialogs come in the order they were shown; inserting each at the front puts the latest
        // first, and dismissed ones are skipped.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                fronts.add(0, dialog.getWindow().getDecorView());
            }
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            // The popup is tried only after every open dialog.
            fronts.add(popup.getContentView());
        }
        for (View front : fronts) {
            if (find(front, text) != null) {
                tap(front, text);
                return;
            }
        }
        tap(activity, text);
    }

    /** Lets the app run until its last request to path carries field = value in its info (at most 10 s); tells whether it does. */
    public static boolean sent(BackendStandIn server, String path, String field, String value) throws Exception {
        // info is null for a request that carried none; the check then fails and the wait goes on.
        return until(() -> server.last(path) != null && server.last(path).info != null
                && value.equals(server.last(path).info.getString(field)), 10000);
    }

    /** Taps the screen's button that sends an SMS code to phone; once the code has come and the button counts down, the code its user reads. */
    public static String smsCode(Activity screen, BackendStandIn server, String phone) throws Exception {
        // Kept so that an earlier code request already on record does not count; the check
        // compares by identity.
        BackendStandIn.Recorded before = server.last(com.cm2.yunyin.framework.network.ServerInterfaceDefinition.OPT_GETCODE);
        TextView button = screen.findViewById(R.id.btn_getcode);
        button.performClick();
        // All three must hold: a new request was recorded, the server issued a code for this
        // phone, and the button shows its countdown.
        if (!until(() -> server.last(com.cm2.yunyin.framework.network.ServerInterfaceDefinition.OPT_GETCODE) != before
                && server.smsCode(phone) != null && button.getText().toString().endsWith("s后重新发送"), 20000)) {
            throw new AssertionError("no SMS code came for " + phone);
        }
        return server.smsCode(phone);
    }

    /** Lets the app run until its requests are answered: the stand-in has had none for a while and the main looper ran after it. */
    public static void settle() throws Exception {
        // Three rounds, because an answer handled in one round's looper run can send another
        // request.
        for (int i = 0; i < 3; i++) {
            BackendStandIn.running().awaitQuiet(300, 10000);
            idle(100);
        }
    }

    /** Lets the app run until the screen shows all these texts (10 s at most); tells whether it does. */
    public static boolean shows(Activity activity, String... shown) throws Exception {
        // Each text must match a whole shown text; their order on the screen does not matter.
        return until(() -> texts(activity).containsAll(Arrays.asList(shown)), 10000);
    }

    /** Empties a static map of the class, or sets a static field to null. */
    private static void forget(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A map is cleared rather than replaced, so whoever already holds it sees it empty. Any
        // other field is set to null, so this works only for reference fields.
        if (field.get(null) instanceof java.util.Map) {
            ((java.util.Map<?, ?>) field.get(null)).clear();
        } else {
            field.set(null, null);
        }
    }
}
