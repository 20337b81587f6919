/*
 * Walks a logged-in student through the settings screen reached from the Me tab: changing the
 * phone, changing the password, opening the agreement and logging out. Both change forms use the
 * same helpers: fill solves the image captcha and requests an SMS code for a phone, and send
 * submits a code and returns the toast it raises. Each change is tried first with a wrong code, to
 * show nothing is stored, and then with the real code. The password form runs against the new
 * phone, so it depends on the phone change succeeding first.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.login.activity.AgreeActivity;
import com.cm2.yunyin.pay.UpdatePWDActivity;
import com.cm2.yunyin.pay.UpdatePhoneActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings: change the phone and the password, the agreement, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills a change form as the user would: the captcha, the phone; returns the SMS code it is sent. */
    private static String fill(Activity form, BackendStandIn server, String phone) throws Exception {
        // The captcha must be loaded before its answer is typed, so the test waits for the image
        // to get a drawable.
        AppRun.until(() -> ((ImageView) form.findViewById(R.id.iv_code)).getDrawable() != null, 10000);
        type(form, R.id.et_yanzhengm, server.captchaCode());
        type(form, R.id.et_phone, phone);
        // Requests the SMS code for that phone and returns the code the server sent.
        return AppRun.smsCode(form, server, phone);
    }

    /** Sends the form with this SMS code; the message it shows. */
    private static String send(Activity form, String code) throws Exception {
        type(form, R.id.et_code, code);
        // Clearing earlier toasts makes the wait below see only this submit's toast, rather than
        // an earlier error.
        ShadowToast.reset();
        form.findViewById(R.id.bt_next).performClick();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void studentChangesPhoneAndPasswordWithTheCodeSentReadsTheAgreementAndLogsOut() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity main = AppRun.start(server, "13800000002");
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        AppRun.until(() -> main.findViewById(R.id.rl_frag_mine_header_settings) != null
                && main.findViewById(R.id.rl_frag_mine_header_settings).isShown(), 10000);
        main.findViewById(R.id.rl_frag_mine_header_settings).performClick();
        Activity settings = AppRun.next(main, 10000);
        assertTrue(AppRun.until(() -> AppRun.texts(settings).contains("13800000002"), 10000));

        settings.findViewById(R.id.ll_mobile).performClick();
        Activity phone = AppRun.next(settings, 10000);
        assertTrue(phone instanceof UpdatePhoneActivity);
        String code = fill(phone, server, "13900000041");
        // The wrong code is picked so it can never equal the real one: "2222" when the real code
        // is "1111", otherwise "1111".
        assertEquals("验证码错误", send(phone, "1111".equals(code) ? "2222" : "1111"));
        // A refused code must not move the account to the new phone.
        assertNull(server.account("13900000041"));
        assertEquals("修改成功!", send(phone, code));
        assertNotNull(server.account("13900000041"));
        // On success the app's own user info switches to the new phone as well.
        assertEquals("13900000041", SoftApplication.softApplication.getUserInfo().phone);

        settings.findViewById(R.id.ll_modify_pwd).performClick();
        Activity password = AppRun.next(settings, 10000);
        assertTrue(password instanceof UpdatePWDActivity);
        code = fill(password, server, "13900000041");
        type(password, R.id.et_password, "abcdef");
        assertEquals("验证码错误", send(password, "1111".equals(code) ? "2222" : "1111"));
        // The server stores the MD5 of the password; after the refused code it still holds the old
        // one.
        assertEquals(CrcUtil.MD5("123456"), server.account("13900000041").getString("password"));
        assertEquals("修改成功!", send(password, code));
        assertEquals(CrcUtil.MD5("abcdef"), server.account("13900000041").getString("password"));

        settings.findViewById(R.id.ll_protocol).performClick();
        Activity agreement = AppRun.next(settings, 10000);
        assertTrue(agreement instanceof AgreeActivity);
        // The agreement loads a local asset URL; the prefix is stripped and the asset opened, to
        // show that the page exists in the app.
        String page = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
        assertNotNull(agreement.getAssets().open(page.substring("file:///android_asset/".length())));

        settings.findViewById(R.id.tv_logout).performClick();
        // Logout is waited on until the chat client has no current user, and then the user info,
        // token and screen are checked.
        AppRun.until(() -> EMClient.getInstance().getCurrentUser() == null, 10000);
        assertNull(SoftApplication.softApplication.getUserInfo());
        assertEquals("", SharedPrefHelper.getInstance().getLoginToken());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
    }
}
