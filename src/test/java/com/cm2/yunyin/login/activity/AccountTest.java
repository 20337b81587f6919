/*
 * Drives the account screens end to end under Robolectric against a BackendStandIn loaded from
 * stubs/server/data: registration as student and teacher, password reset, and logout on a push
 * message. Each test loads fresh data into the field server before anything else, because
 * fromLogin and phoneAndCode read it. Screens are reached through the login screen's links.
 * Results are checked on the screen, through toasts and started activities, and also in the
 * server's stored accounts and in the user and token the app keeps.
 */
package com.cm2.yunyin.login.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.loading.LoadingActivity;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, reset the password, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set at the start of each test; phoneAndCode hands it to AppRun.smsCode, so it must be loaded
     * before that helper runs.
     */
    private BackendStandIn server;

    /** The screen that the login screen's link opens. */
    private Activity fromLogin(int link) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the freshly set-up login screen settle before the link is clicked; the screen the
        // link opens is then taken as the next activity it starts, waiting up to the given limit.
        AppRun.idle(500);
        login.findViewById(link).performClick();
        return AppRun.next(login, 10000);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the phone and the SMS code it is sent; returns the code. */
    private String phoneAndCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.et_phone, phone);
        // Takes the code the server holds for this phone, so the test types the real one and not a
        // fixed value; the phone field must already hold the number.
        String code = AppRun.smsCode(screen, server, phone);
        type(screen, R.id.et_code, code);
        return code;
    }

    @Test
    public void studentRegistersWithANameAndATeacherAsTheScreenStartsGoesOnToTheProfile() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity student = fromLogin(R.id.goto_regist);
        // The student tab is chosen before typing, so the registration goes out with the student
        // identity checked below.
        student.findViewById(R.id.tv_stu).performClick();
        type(student, R.id.et_phone, "13800000002");
        // 13800000002 is already an account in the loaded data, so asking it for a code ends in a
        // refusing toast and no registration follows.
        student.findViewById(R.id.btn_getcode).performClick();
        AppRun.until(() -> "该手机号码已注册".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("该手机号码已注册", ShadowToast.getTextOfLatestToast());

        phoneAndCode(student, "13900000031");
        type(student, R.id.et_password, "abc12345");
        student.findViewById(R.id.bt_next).performClick();
        // With phone, code and password filled but the name field still empty, the next button
        // stops at a toast.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(student, R.id.et_name, "王同学");
        student.findViewById(R.id.bt_next).performClick();
        AppRun.until(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Success finishes the registration screen; the server then holds the MD5 of the password
        // rather than the plain text, and identity "1" for a student.
        assertTrue(student.isFinishing());
        JSONObject account = server.account("13900000031");
        assertEquals(CrcUtil.MD5("abc12345"), account.getString("password"));
        assertEquals("1", account.getJSONObject("user").getString("identity"));
        assertEquals("王同学", SoftApplication.softApplication.getUserInfo().name);
        // The token the app holds in memory and the one saved in preferences must be the same.
        assertEquals(SoftApplication.softApplication.getToken(), SharedPrefHelper.getInstance().getLoginToken());

        // Logged out so the second registration starts without a session.
        SoftApplication.softApplication.logout();
        Activity teacher = fromLogin(R.id.goto_regist);
        TextView teacherTab = teacher.findViewById(R.id.tv_teacher);
        // With no tab clicked, the teacher tab is the bold one and the name field is hidden, so a
        // teacher registers with phone, code and password only.
        assertTrue(teacherTab.getTypeface() != null && teacherTab.getTypeface().isBold());
        assertFalse(teacher.findViewById(R.id.et_name).isShown());
        phoneAndCode(teacher, "13900000032");
        type(teacher, R.id.et_password, "abc12345");
        teacher.findViewById(R.id.bt_next).performClick();
        // A teacher is sent on to BaseMessageActivity and is stored with identity "0".
        AppRun.until(() -> shadowOf(teacher).peekNextStartedActivity() != null, 10000);
        assertEquals(BaseMessageActivity.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", server.account("13900000032").getJSONObject("user").getString("identity"));
    }

    @Test
    public void forgottenPasswordIsResetOnlyWithTheCodeSentAndTheNewOneLogsIn() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity reset = fromLogin(R.id.l_tv_findPsw);
        String code = phoneAndCode(reset, "13800000002");
        type(reset, R.id.et_password, "654321");
        type(reset, R.id.et_repassword, "654320");
        reset.findViewById(R.id.bt_next).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_repassword, "654321");
        // Picks a wrong code that cannot match the real one: 2222 when the sent code is 1111,
        // otherwise 1111.
        type(reset, R.id.et_code, "1111".equals(code) ? "2222" : "1111");
        reset.findViewById(R.id.bt_next).performClick();
        assertTrue(AppRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the wrong code the stored password is still the MD5 of 123456, so nothing was
        // changed.
        assertEquals(CrcUtil.MD5("123456"), server.account("13800000002").getString("password"));
        type(reset, R.id.et_code, code);
        reset.findViewById(R.id.bt_next).performClick();
        AppRun.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // A fresh login with the new password reaches the musician main screen and loads that
        // account's user.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_uname, "13800000002");
        type(login, R.id.et_psw, "654321");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(AppRun.next(login, 10000) instanceof MainActivity_Musician);
        assertEquals("张小雨", SoftApplication.softApplication.getUserInfo().name);
    }

    @Test
    public void pushFromAnotherDeviceLogsOutAndRestartsTheSplash() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // Starts the app already logged in as this stored account.
        AppRun.start(server, "13800000002");
        assertTrue(SoftApplication.isLogin);

        Application app = SoftApplication.softApplication;
        // Delivers the push as a JPush custom-message broadcast with the extra JSON type "0",
        // using the app's package name as the category.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"0\"}"));
        AppRun.until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The activity the receiver asked for is built from that very intent, so its dialog can be
        // read and answered.
        Activity logout = Robolectric.buildActivity(Jpush_LogOutActivity.class, started).setup().get();
        assertEquals("您已在其他设备登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_message)).getText().toString());
        // Confirming the dialog must clear the user, reset the saved token to the empty string and
        // start LoadingActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        AppRun.until(() -> shadowOf(logout).peekNextStartedActivity() != null, 10000);

        assertNull(SoftApplication.softApplication.getUserInfo());
        assertEquals("", SharedPrefHelper.getInstance().getLoginToken());
        assertEquals(LoadingActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
    }
}
