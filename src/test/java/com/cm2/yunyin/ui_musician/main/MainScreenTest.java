/*
 * Launches the main screen under different logins and checks the tabs shown, each tab's first
 * request, the forms that incomplete accounts are sent to, tab switches posted on EventBus, the
 * unread-dot flag and the bound service. The start helper loads fresh data into server and, when
 * given a phone, stores a login token for it before launch. opens and the service checks then read
 * what that server recorded.
 */
package com.cm2.yunyin.ui_musician.main;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.JpushTurnEvent;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_mine.activity.StudentInfoActivity;
import com.cm2.yunyin.ui_musician.main.activity.M_MaintabService;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs by role, their first requests, redirects, push tab switching, red dots, the bound service. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * This is set by start or directly by a test. opens reads it, so it must be the server the
     * current screen talks to.
     */
    private BackendStandIn server;

    private Activity start(String phone) throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        if (phone != null) {
            // The token is stored before launch so the app starts logged in, and a null phone
            // leaves it a guest.
            SharedPrefHelper.getInstance().setLoginToken(server.issueToken(phone));
        }
        // Returns the activity that the launched screen starts next, waiting up to 20000.
        return AppRun.next(AppRun.launch(), 20000);
    }

    private boolean shown(Activity main, int id) {
        // Only VISIBLE counts, so an INVISIBLE or GONE tab reads false.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens a tab as a user would and tells whether its first request reached the stand-in. */
    private boolean opens(Activity main, int tab, String firstRequest) throws Exception {
        ((RadioButton) main.findViewById(tab)).performClick();
        // The wait's result is ignored, and the return checks both conditions again, so a timeout
        // yields false.
        AppRun.until(() -> server.last(firstRequest) != null, 10000);
        return ((RadioButton) main.findViewById(tab)).isChecked() && server.last(firstRequest) != null;
    }

    @Test
    public void tabsFollowTheRoleAndOpenWithTheirData() throws Exception {
        Activity guest = start(null);
        // A guest and a student get the find tab without the teaching tab, and a teacher gets the
        // reverse.
        assertTrue(shown(guest, R.id.radio_find) && !shown(guest, R.id.radio_give));
        assertTrue(AppRun.shows(guest, "推荐老师"));
        assertTrue(opens(guest, R.id.radio_find, ServerInterfaceDefinition.OPT_M_TeacherList));
        assertTrue(AppRun.shows(guest, "王芳"));
        assertTrue(opens(guest, R.id.radio_music, ServerInterfaceDefinition.OPT_MOMENT_Url));
        assertTrue(AppRun.shows(guest, "钢琴名曲赏析"));
        ((RadioButton) guest.findViewById(R.id.radio_me)).performClick();
        assertTrue(AppRun.shows(guest, "登录/注册"));

        Activity teacher = start("13800000001");
        assertTrue(shown(teacher, R.id.radio_give) && !shown(teacher, R.id.radio_find));
        assertTrue(opens(teacher, R.id.radio_me, ServerInterfaceDefinition.OPT_TEACHER_INFO));
        assertTrue(AppRun.shows(teacher, "李明"));
        assertTrue(opens(teacher, R.id.radio_give, ServerInterfaceDefinition.OPT_T_LEARN_LIST));

        Activity student = start("13800000002");
        assertTrue(shown(student, R.id.radio_find) && !shown(student, R.id.radio_give));
        assertTrue(opens(student, R.id.radio_me, ServerInterfaceDefinition.OPT_StudentHomePage));
        assertTrue(AppRun.shows(student, "张小雨"));
    }

    @Test
    public void incompleteProfilesAreSentToTheirForms() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        server.register("13900000001", "x", "0", new JSONObject());
        Activity teacherMain = AppRun.start(server, "13900000001");
        // An empty profile with role "0" is sent to one form and with role "1" to another, while a
        // complete account starts nothing.
        assertEquals(BaseMessageActivity.class.getName(), shadowOf(teacherMain).getNextStartedActivity().getComponent().getClassName());

        server = AppRun.server().loadData(new File("stubs/server/data"));
        server.register("13900000002", "x", "1", new JSONObject());
        Activity studentMain = AppRun.start(server, "13900000002");
        assertEquals(StudentInfoActivity.class.getName(), shadowOf(studentMain).getNextStartedActivity().getComponent().getClassName());

        Activity complete = start("13800000001");
        assertNull(shadowOf(complete).getNextStartedActivity());
    }

    @Test
    public void pushEventsSwitchTabsAndDotDataLightsTheDots() throws Exception {
        BackendStandIn data = AppRun.server().loadData(new File("stubs/server/data"));
        // The canned dot reply gives circle_max 3, which must turn the QZ dot flag on once the
        // reply is handled.
        data.answer(ServerInterfaceDefinition.OPT_getDotData_MessageRevealing, "{\"errCode\":0,\"circle_max\":3,\"recruit_max\":0}");
        Activity main = AppRun.next(AppRun.launch(), 20000);
        AppRun.until(() -> SharedPrefHelper_musican_unread_dot.getInstance().getShowQZDot(), 10000);
        assertTrue(SharedPrefHelper_musican_unread_dot.getInstance().getShowQZDot());

        // Each posted event must check its tab, which is polled because the switch follows the
        // event.
        EventBus.getDefault().post(new JpushTurnEvent(JpushTurnEvent.Turn_MyFragment));
        AppRun.until(() -> ((RadioButton) main.findViewById(R.id.radio_me)).isChecked(), 10000);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_me)).isChecked());
        EventBus.getDefault().post(new JpushTurnEvent(JpushTurnEvent.Turn_HomeFragment));
        AppRun.until(() -> ((RadioButton) main.findViewById(R.id.radio_index)).isChecked(), 10000);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_index)).isChecked());
    }

    @Test
    public void boundServiceFetchesImProfilesAndSetsUpOss() throws Exception {
        Activity main = start("13800000001");
        // Start must already have bound the service from the application.
        assertTrue(!shadowOf(main.getApplication()).getBoundServiceConnections().isEmpty());
        // A message from an IM user whose profile is not yet known makes the service ask the
        // server for it.
        EMClient.getInstance().chatManager().receiveTextMessage("hx13800000002", "老师好");

        // This is a separate instance, built directly so that its private field can be read.
        M_MaintabService service = Robolectric.buildService(M_MaintabService.class).create().get();
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_M_huanxinUser) != null, 10000);
        AppRun.settle();

        // The profile request names the sender, and the reply is stored in the m_userinfo_im
        // database under that IM name.
        assertEquals("hx13800000002", server.last(ServerInterfaceDefinition.OPT_M_huanxinUser).info.getString("userNames"));
        try (android.database.Cursor c = android.database.sqlite.SQLiteDatabase.openDatabase(
                main.getDatabasePath("m_userinfo_im.db").getPath(), null, 0)
                .rawQuery("SELECT name FROM m_userinfo_im WHERE huanxin_name = 'hx13800000002'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("张小雨", c.getString(0));
        }
        // The field is private, so it is read by reflection to show that create set it up.
        java.lang.reflect.Field oss = M_MaintabService.class.getDeclaredField("oss");
        oss.setAccessible(true);
        assertNotNull(oss.get(service));
    }
}
