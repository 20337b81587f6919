/*
 * Covers the older registration path in one test. Regist0Activity takes the phone, Regist1Activity
 * takes the SMS code for the server to check, Regist2Activity sets the nickname and password, and
 * CompleteInfoForUserActivity records the instrument; a password login with the same account comes
 * last. Each screen is reached as the activity the previous one starts, and each step is checked
 * against the BackendStandIn's stored account or its last recorded request.
 */
package com.cm2.yunyin.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_user.view.SelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old three-step registration (phone, SMS code checked by the server, password), the profile completion after it, and the old login. */
@RunWith(RobolectricTestRunner.class)
public class OldRegistrationTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registersInThreeStepsCompletesTheProfileAndLogsIn() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // Opened with the extra from set to 100.
        Activity phone = Robolectric.buildActivity(Regist0Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Regist0Activity.class).putExtra("from", 100)).setup().get();
        // An empty phone stops at a toast and no next screen is taken yet.
        phone.findViewById(R.id.bt_next).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_phone, "13900000041");
        phone.findViewById(R.id.bt_next).performClick();
        Activity code = AppRun.next(phone, 3000);
        assertTrue(code instanceof Regist1Activity);

        // Types 2222 if the sent code is 1111, otherwise 1111, so the code is surely wrong and the
        // server refuses it.
        type(code, R.id.et_code, "1111".equals(server.smsCode("13900000041")) ? "2222" : "1111");
        code.findViewById(R.id.bt_next).performClick();
        assertTrue(AppRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        type(code, R.id.et_code, server.smsCode("13900000041"));
        code.findViewById(R.id.bt_next).performClick();
        Activity password = AppRun.next(code, 3000);
        assertTrue(password instanceof Regist2Activity);
        // The captcha the server was asked to check is the code it sent, so the check is done on
        // the server side.
        assertEquals(server.smsCode("13900000041"), server.last(ServerInterfaceDefinition.OPT_CHECK_CODE).info.getString("captcha"));

        type(password, R.id.et_nickName, "小周");
        type(password, R.id.et_password, "abc12345");
        type(password, R.id.et_repassword, "abc12345");
        password.findViewById(R.id.bt_next).performClick();
        Activity profile = AppRun.next(password, 3000);
        assertTrue(profile instanceof CompleteInfoForUserActivity);
        // The account exists once the password step is done, with the MD5 of the password, and the
        // app is already logged in under the nickname.
        assertEquals(CrcUtil.MD5("abc12345"), server.account("13900000041").getString("password"));
        assertEquals("小周", SoftApplication.softApplication.getUserInfo().name);

        // Confirming with an empty nickname is refused by toast; the nickname is then set straight
        // on the SelectView and the instrument is tapped by its label.
        profile.findViewById(R.id.l_complete_ok).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        ((SelectView) profile.findViewById(R.id.l_complete_nickName)).setContent("小周");
        AppRun.tap(profile, "钢琴");
        profile.findViewById(R.id.l_complete_ok).performClick();
        assertTrue(AppRun.until(() -> "信息完善成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("钢琴", server.last(ServerInterfaceDefinition.OPT_COMPLETE_USER).info.getString("student_instrument"));

        SoftApplication.softApplication.logout();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_uname, "13900000041");
        type(login, R.id.et_psw, "abc12345");
        login.findViewById(R.id.bt_login).performClick();
        // Success is read from the login screen finishing, and the user then loaded keeps the
        // instrument from the profile step.
        assertTrue(AppRun.until(login::isFinishing, 3000));
        assertEquals("13900000041", SoftApplication.softApplication.getUserInfo().user_phone);
        assertEquals("钢琴", SoftApplication.softApplication.getUserInfo().wantinstru); // the completed profile is kept
    }
}
