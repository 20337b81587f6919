/*
 * Exercises the login screen under Robolectric against a BackendStandIn: password and SMS-code
 * login for a student, the error path of each input, and third-party login through ShareSDK with a
 * test user. Screens are waited on through captchaShown, because the image captcha arrives after
 * setup and the SMS-code path needs it; loginScreenOpened also reloads the server data into the
 * shared field server. Checks cover the last recorded request per operation, the user and token
 * kept by SoftApplication and SharedPrefHelper, the JPush alias and the EMClient user.
 */
package com.cm2.yunyin.login_regist;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.login.activity.RegistBindActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_mine.activity.StudentInfoActivity;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password, SMS-code (image captcha) and third-party login, and the login screen's rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Assigned at the start of each test; the helpers and the waiting lambdas read server.last and
     * captchaCode through it.
     */
    private BackendStandIn server;

    /** The login screen as the other screens open it (UIManager.turnToAct). */
    private Activity loginScreenOpened() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // Returned only once the image captcha is shown, since later steps type it or rely on the
        // loaded screen.
        return captchaShown(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** The login screen once its image captcha is shown. */
    private static Activity captchaShown(Activity login) throws Exception {
        // The captcha counts as ready once its ImageView has a drawable.
        AppRun.until(() -> ((ImageView) login.findViewById(R.id.iv_img_code)).getDrawable() != null, 10000);
        return login;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void studentLogsInWithPasswordThenWithSmsCode() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // Starts from the app launch and the guest main screen, then opens login from the mine
        // tab, as a new user would.
        Activity guest = AppRun.next(AppRun.launch(), 20000);
        ((RadioButton) guest.findViewById(R.id.radio_me)).performClick();
        AppRun.until(() -> guest.findViewById(R.id.tv_frag_mine_register_or_login) != null
                && guest.findViewById(R.id.tv_frag_mine_register_or_login).isShown(), 10000);
        guest.findViewById(R.id.tv_frag_mine_register_or_login).performClick();
        Activity login = captchaShown(AppRun.next(guest, 10000));
        // The captcha image is expected to be decoded at a width of 100.
        assertEquals(100, ((BitmapDrawable) ((ImageView) login.findViewById(R.id.iv_img_code)).getDrawable()).getBitmap().getWidth());
        type(login, R.id.et_uname, "13800000002");
        type(login, R.id.et_psw, "123456");
        login.findViewById(R.id.bt_login).performClick();

        Activity main = AppRun.next(login, 10000);
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("张小雨"), 10000));
        // The login request carries the MD5 of the password rather than the plain text.
        assertEquals(CrcUtil.MD5("123456"), server.last(ServerInterfaceDefinition.OPT_LOGIN).info.getString("password"));
        SoftApplication app = SoftApplication.softApplication;
        assertEquals("张小雨", app.getUserInfo().name);
        assertEquals(app.getToken(), SharedPrefHelper.getInstance().getLoginToken());
        // The JPush alias kept in the jpush_interface preferences is the MD5 of the user id.
        assertEquals(CrcUtil.MD5(app.getUserInfo().id), login.getSharedPreferences("jpush_interface", 0).getString("alias", null));
        // The chat login is awaited on its own; its user name is hx followed by the phone.
        AppRun.until(() -> "hx13800000002".equals(EMClient.getInstance().getCurrentUser()), 10000);
        assertEquals("hx13800000002", EMClient.getInstance().getCurrentUser());
        assertEquals("13800000002", SharedPrefHelper.getInstance().getLoginAccount(SharedPrefHelper.getInstance().getLoginType()));

        app.logout();
        Activity smsLogin = captchaShown(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // After logout the login screen still fills in the last account's phone.
        assertEquals("13800000002", ((EditText) smsLogin.findViewById(R.id.et_uname)).getText().toString());
        smsLogin.findViewById(R.id.l_tv_msg_login).performClick();
        // In SMS-code mode the image captcha is typed before the code is asked for.
        type(smsLogin, R.id.et_img_code, server.captchaCode());
        type(smsLogin, R.id.et_code, AppRun.smsCode(smsLogin, server, "13800000002"));
        smsLogin.findViewById(R.id.bt_login).performClick();

        assertTrue(AppRun.next(smsLogin, 10000) instanceof MainActivity_Musician);
        // The second login sends the SMS code as authCode.
        assertEquals(server.smsCode("13800000002"), server.last(ServerInterfaceDefinition.OPT_LOGIN).info.getString("authCode"));
        assertEquals("13800000002", app.getUserInfo().phone);
    }

    @Test
    public void loginRulesShowTheCodesMessages() throws Exception {
        Activity login = loginScreenOpened();
        // An empty phone is refused on the screen with a toast.
        type(login, R.id.et_uname, "");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_uname, "13800000002");
        type(login, R.id.et_psw, "654321");
        login.findViewById(R.id.bt_login).performClick();
        // A wrong password shows the tv_pswro hint and no user is logged in.
        assertTrue(AppRun.until(() -> shown(login, R.id.tv_pswro), 10000));
        assertNull(SoftApplication.softApplication.getUserInfo());

        login.findViewById(R.id.l_tv_msg_login).performClick();
        // A wrong captcha, 0000 or 1111 whichever differs from the real one, shows tv_img_code and
        // no code request reaches the server.
        type(login, R.id.et_img_code, "0000".equals(server.captchaCode()) ? "1111" : "0000");
        login.findViewById(R.id.btn_getcode).performClick();
        assertTrue(AppRun.until(() -> shown(login, R.id.tv_img_code), 10000));
        assertNull(server.last(ServerInterfaceDefinition.OPT_GETCODE));

        type(login, R.id.et_img_code, server.captchaCode());
        // A code of 0 or 1, whichever differs from the one sent, is refused by the screen itself.
        type(login, R.id.et_code, "0".equals(AppRun.smsCode(login, server, "13800000002")) ? "1" : "0");
        // Kept so the check below can show the click sent no new login request.
        BackendStandIn.Recorded wrongPassword = server.last(ServerInterfaceDefinition.OPT_LOGIN);
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(AppRun.until(() -> shown(login, R.id.tv_code), 10000));
        assertEquals(wrongPassword, server.last(ServerInterfaceDefinition.OPT_LOGIN));

        // the code sent to 13800000002 passes the screen's check for another phone; the server refuses it
        type(login, R.id.et_code, server.smsCode("13800000002"));
        type(login, R.id.et_uname, "13800000001");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(AppRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(SoftApplication.softApplication.getUserInfo());
    }

    @Test
    public void thirdPartyLoginIsCancelledUnlessThePlatformHasAUserWhoBindsAPhoneOnceThenLogsInStraight() throws Exception {
        Activity login = loginScreenOpened();
        // The l_iv_weibo button, with no test user set for its platform, ends in the cancel toast
        // and no third-party login request is made.
        login.findViewById(R.id.l_iv_weibo).performClick();
        AppRun.until(() -> "授权已取消".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(ServerInterfaceDefinition.OPT_ThirdLogin));

        // A WeChat test user with id wx-1 lets the WeChat button complete; the finally block
        // clears it so no later test sees a user.
        ShareSDK.setTestUser(Wechat.NAME, "wx-1", "微信用户", null);
        try {
            Activity first = captchaShown(Robolectric.buildActivity(LoginActivity.class).setup().get());
            first.findViewById(R.id.l_iv_wecat).performClick();
            // An id the server does not know leads to RegistBindActivity, where a phone is bound.
            Activity bind = AppRun.next(first, 10000);
            assertTrue(bind instanceof RegistBindActivity);
            assertEquals("wx-1", server.last(ServerInterfaceDefinition.OPT_ThirdLogin).info.getString("username"));
            type(bind, R.id.et_phone, "13900000021");
            String code = AppRun.smsCode(bind, server, "13900000021");
            type(bind, R.id.et_code, "1111".equals(code) ? "2222" : "1111");
            bind.findViewById(R.id.bt_next).performClick();
            assertTrue(AppRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The wrong code creates no account for the phone.
            assertNull(server.account("13900000021"));
            type(bind, R.id.et_code, code);
            bind.findViewById(R.id.bt_next).performClick();

            Activity main = AppRun.next(bind, 10000);
            assertTrue(main instanceof MainActivity_Musician);
            // the new WeChat student has no name: the main screen sends them to the profile form at once
            assertEquals(StudentInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals("13900000021", SoftApplication.softApplication.getUserInfo().phone);
            assertEquals("wx-1", SoftApplication.softApplication.getUserInfo().wechatId);
            assertEquals(SoftApplication.softApplication.getToken(), SharedPrefHelper.getInstance().getLoginToken());
            // The bound account is stored as a student, identity "1".
            assertEquals("1", server.account("13900000021").getJSONObject("user").getString("identity"));

            SoftApplication.softApplication.logout();
            Activity again = captchaShown(Robolectric.buildActivity(LoginActivity.class).setup().get());
            // Once bound, the same WeChat user reaches the main screen directly, with no bind
            // step.
            again.findViewById(R.id.l_iv_wecat).performClick();
            assertTrue(AppRun.next(again, 10000) instanceof MainActivity_Musician);
            assertEquals("13900000021", SoftApplication.softApplication.getUserInfo().phone);
        } finally {
            ShareSDK.setTestUser(Wechat.NAME, null, null, null);
        }
    }
}
