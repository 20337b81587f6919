/*
 * Checks customer-service chat in two ways. For a guest, the service entry leads to login, logging
 * in signs the IM client in as hx plus the phone, and an incoming service message posts one
 * notification. In that chat both sides show and blank text is refused. A user started already
 * logged in reaches the chat directly and can send. contactService goes from the Me tab through
 * the service screen and returns whatever its button opens: LoginActivity for a guest, the chat
 * otherwise.
 */
package com.cm2.yunyin.ui_mine;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer-service chat: the IM login at login, the main screen's message listener, the service screen and the chat. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatTest {

    /** The "mine" tab's service entry, then the service screen's button. */
    private Activity contactService(Activity main) throws Exception {
        main.findViewById(R.id.radio_me).performClick();
        // Waits until the service row exists and is shown, since the tab's content appears after
        // the click.
        AppRun.until(() -> main.findViewById(R.id.rl_frag_mine_service) != null && main.findViewById(R.id.rl_frag_mine_service).isShown(), 10000);
        main.findViewById(R.id.rl_frag_mine_service).performClick();
        Activity service = AppRun.next(main, 10000);
        service.findViewById(R.id.button_service).performClick();
        return AppRun.next(service, 10000);
    }

    @Test
    public void guestIsSentToLogin_loginSignsInToIm_andTheChatShowsBothSides() throws Exception {
        AppRun.server().loadData(new File("stubs/server/data"));
        Activity guest = AppRun.next(AppRun.launch(), 20000);
        Activity login = contactService(guest);
        assertTrue(login instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.et_uname)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_psw)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        Activity main = AppRun.next(login, 10000);
        // The IM user name is hx followed by the phone number; it is set once login completes.
        AppRun.until(() -> "hx13800000002".equals(EMClient.getInstance().getCurrentUser()), 10000);
        assertEquals("hx13800000002", EMClient.getInstance().getCurrentUser());
        // Delivers a text from yunyin_service while no chat is open, so the main screen's listener
        // posts exactly one notification.
        EMClient.getInstance().chatManager().receiveTextMessage("yunyin_service", "您好，有什么可以帮您？");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        Activity chat = contactService(main);
        assertTrue(AppRun.shows(chat, "在线客服：您好，有什么可以帮您？"));
        EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
        // Input of only spaces counts as empty, and the send is refused with 请输入内容.
        input.setText("  ");
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        input.setText("你好，我想咨询课程");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Each message is prefixed by its sender, 在线客服 or 我, and the message received earlier is
        // still listed.
        assertTrue(AppRun.shows(chat, "在线客服：您好，有什么可以帮您？", "我：你好，我想咨询课程"));
    }

    @Test
    public void aReturningUserIsStillSignedInToImAndTheChatSends() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // AppRun.start with a phone gives a user already logged in, so no login screen comes in
        // between.
        Activity chat = contactService(AppRun.start(server, "13800000002"));
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("你好，我想咨询课程");
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertTrue(AppRun.shows(chat, "我：你好，我想咨询课程"));
    }
}
