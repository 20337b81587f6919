/*
 * Checks the home tab for a guest placed in a city by a system property, and for a teacher account
 * whose education status is changed in the loaded data. The property is read at launch and cleared
 * after each test, so one test's city cannot leak into the next. Taps are judged by the intent
 * they start, read from Robolectric's shadow of the main activity, and the started screens are
 * never run.
 */
package com.cm2.yunyin.ui_musician.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.pay.GetVipActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_musician.serchresult.activity.SerchActivity;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_wise_answer.activity.WiseAnswerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: recommended teachers, the city's teacher count, trends, feature docs, and where its taps lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @After
    public void forgetTheLocation() {
        System.clearProperty("yunyin.location");
    }

    /** Taps the text and tells which screen it started. */
    private static Intent opens(Activity main, String text) throws Exception {
        // Tapping inside the decor view also reaches rows of the scrolling page.
        // getNextStartedActivity removes the intent it returns, so each call reads the screen its
        // own tap started.
        AppRun.tap(main.getWindow().getDecorView(), text);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void guestHomeShowsTheCitysTeachersAndItsTapsLeadOn() throws Exception {
        // The value holds coordinates, then province, city, district, street and number. The
        // street is shown as the home address, and the city is what the teacher requests send.
        System.setProperty("yunyin.location", "31.19,121.44,上海市,上海市,徐汇区,漕溪北路,1号");
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity main = AppRun.next(AppRun.launch(), 20000);

        List<String> shown = Arrays.asList("漕溪北路", "陈静", "附近有4位专业教师",
                "您所在的城市已有1位云音老师", "售后保障", "未上课时可申请退款");
        // Several replies fill the page, so it is polled until every expected text is present.
        assertTrue(AppRun.until(() -> AppRun.texts(main).containsAll(shown), 10000));
        // Either of two trend lines may be the one showing, so both the wait and the check accept
        // either.
        AppRun.until(() -> AppRun.texts(main).contains("李明老师新开钢琴启蒙课") || AppRun.texts(main).contains("王芳老师的学员通过小提琴十级考试"), 10000);
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.contains("李明老师新开钢琴启蒙课") || texts.contains("王芳老师的学员通过小提琴十级考试"));
        assertFalse(texts.contains("李明") || texts.contains("王芳")); // the recommended teachers are the city's
        // Both requests must carry the located city. The teacher count request nests it in the
        // first entry of an address array.
        assertEquals("上海市", server.last(ServerInterfaceDefinition.OPT_M_RecommendTeacher).info.getString("cityNo"));
        assertEquals("上海市", server.last(ServerInterfaceDefinition.OPT_S_GETTeacherNumByCity).info
                .getJSONArray("address").getJSONObject(0).getString("city"));

        Intent teacherPage = opens(main, "陈静");
        assertEquals(TeacherDetailActivity.class.getName(), teacherPage.getComponent().getClassName());
        // A recommended teacher's row opens that teacher's page with the teacher's id as an extra.
        assertEquals("U100006", teacherPage.getStringExtra("id"));
        main.findViewById(R.id.iv_home_search_ImageView).performClick();
        assertEquals(SerchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_Notice_layout).performClick();
        // For a guest, the notice button leads to login instead of the notices.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_home_card_plan_imageView).performClick();
        assertEquals(GetVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WiseAnswerActivity.class.getName(), opens(main, "您所在的城市已有1位云音老师").getComponent().getClassName());
        Intent picker = opens(main, "漕溪北路");
        assertEquals(SelClassAddressActivity.class.getName(), picker.getComponent().getClassName());
        // The address picker is started with the home result code as its flag.
        assertEquals(Constants.HOME_NTENT_RESULT_CODE, picker.getIntExtra("selAddressFlag", 0));

        opens(main, "查看更多");
        // The more link does not start a screen. It switches the main screen to the find tab,
        // which is polled.
        AppRun.until(() -> ((RadioButton) main.findViewById(R.id.radio_find)).isChecked(), 10000);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_find)).isChecked());
    }

    @Test
    public void aTeacherUnderReviewSeesTheCertificationCardAndItsNotice() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // The loaded account is changed in place before start, so the app sees educationStatus "2"
        // from its first request.
        JSONObject teacher = server.account("13800000001").getJSONObject("user");
        teacher.put("educationStatus", "2");
        Activity main = AppRun.start(server, "13800000001");
        AppRun.settle();

        // This account is not shown the city's teacher count line, and its certification card is
        // waited for until shown; tapping the card gives the toast saying certification is in
        // progress.
        assertFalse(AppRun.texts(main).contains("您所在的城市已有1位云音老师"));
        View card = main.findViewById(R.id.iv_home_teacherList_rzTeacher);
        AppRun.until(card::isShown, 10000);
        assertTrue(card.isShown());
        card.performClick();
        assertEquals("正在认证中，请耐心等待", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.rl_Notice_layout).performClick();
        Intent notices = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), notices.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the 0 that must be sent.
        assertEquals(0, notices.getIntExtra("ldentityFlag", -1));
    }
}
