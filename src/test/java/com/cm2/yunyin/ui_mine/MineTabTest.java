/*
 * Shows the Me tab for a teacher, a student and a guest in turn. Each run starts with a fresh
 * launch through meTab, with a token stored for the phone, or none for the guest. The teacher is
 * registered with counts that must appear as text. The message count the server answers sets both
 * the unread label and a notification's number. The teacher's help, protocol and share entries are
 * checked. The student gets a zero count, no notification and the student help page. The guest's
 * login entry starts LoginActivity.
 */
package com.cm2.yunyin.ui_mine;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.pay.StudentHelpActivity;
import com.cm2.yunyin.pay.TeacherProtocolActivity;
import com.cm2.yunyin.pay.TeacthHelpActivity;
import com.cm2.yunyin.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab for a teacher, a student and a guest; unread count and badge, guides, recommending the app. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private BackendStandIn server;

    /**
     * A null phone stores no token, so the app starts without a login; the 1.5-second idle lets
     * the tab's requests finish.
     */
    private Activity meTab(String phone) throws Exception {
        if (phone != null) {
            SharedPrefHelper.getInstance().setLoginToken(server.issueToken(phone));
        }
        Activity main = AppRun.next(AppRun.launch(), 20000);
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        AppRun.idle(1500);
        return main;
    }

    /** Taps a view of the tab and tells which screen it opens, checking that screen's page ships with the app. */
    private static String opens(Activity main, int view, String page) throws Exception {
        main.findViewById(view).performClick();
        Activity opened = AppRun.next(main, 10000);
        // getAssets().open throws if the page is not among the app's assets, so a missing file
        // fails the test here.
        assertNotNull(opened.getAssets().open(page));
        return opened.getClass().getName();
    }

    @Test
    public void eachRoleSeesItsDashboard() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // Registered with role "0" and counts that show up below. For example, funsAmount 7 shows
        // as 粉丝7个, and studentAmount 3 with teachAmount 12 shows as 学员3名，授课12节.
        server.register("13900000031", "x", "0", JSON.parseObject("{\"name\":\"陈静\",\"sex\":\"2\",\"mode\":\"1\","
                + "\"major\":\"小提琴\",\"graduateStatus\":\"1\",\"city\":\"北京市\",\"schoolType\":\"0\",\"graduateSchool\":\"中央音乐学院\","
                + "\"educationStatus\":\"1\",\"headIco\":\"teacher2.png\",\"funsAmount\":7,\"studentAmount\":3,\"teachAmount\":12,"
                + "\"courseAmount\":2,\"saleAmount\":5}"));
        // Set before launch so the first unread-count request already gets 3.
        server.answer(ServerInterfaceDefinition.OPT_S_GetMessageCountCount, "{\"errCode\":0,\"msg\":\"ok\",\"messageCount\":3}");
        Activity teacher = meTab("13900000031");
        assertTrue(AppRun.shows(teacher, "陈静", "粉丝7个", "学员3名，授课12节", "累计售出5节课"));
        AppRun.until(() -> "3".equals(((TextView) teacher.findViewById(R.id.tv_pub_title_notic_unreadInfoNum)).getText().toString()), 10000);
        assertEquals("3", ((TextView) teacher.findViewById(R.id.tv_pub_title_notic_unreadInfoNum)).getText().toString());
        // The first posted notification carries that count as its number, the badge.
        Notification badge = shadowOf((NotificationManager) teacher.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(3, badge.number);
        assertEquals(TeacthHelpActivity.class.getName(), opens(teacher, R.id.button_teacher_help, "TeacherHelp.html"));
        assertEquals(TeacherProtocolActivity.class.getName(), opens(teacher, R.id.button_teacher_protocol, "TeacherProtocol.html"));
        teacher.findViewById(R.id.rl_frag_mine_recommend).performClick();
        // Presses the WeChat entry in the share popup; success is reported by toast.
        shadowOf(teacher.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_wx).performClick();
        AppRun.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Zero unread for the student must post no notification at all.
        server.answer(ServerInterfaceDefinition.OPT_S_GetMessageCountCount, "{\"errCode\":0,\"msg\":\"ok\",\"messageCount\":0}");
        Activity student = meTab("13800000002");
        assertTrue(AppRun.shows(student, "张小雨", "累计完成0节课"));
        // Lets pending work finish, so the empty-notification check is not made too early.
        AppRun.settle();
        assertTrue(shadowOf((NotificationManager) student.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertEquals(StudentHelpActivity.class.getName(), opens(student, R.id.button_student_protocol, "StudentHelp.html"));

        // Reloads the server data before the guest run.
        server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity guest = meTab(null);
        AppRun.tap(guest.getWindow().getDecorView(), "登录/注册");
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}
