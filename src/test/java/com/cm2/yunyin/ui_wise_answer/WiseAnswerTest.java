/*
 * Robolectric tests drive the wise-answer questionnaire by taps and drags, then check the requests
 * the app sends and what the Find tab shows. Each test loads data from stubs/server/data into the
 * BackendStandIn from AppRun.server() and answers questions. It reads back the last request to a
 * path through sent(), which polls until a field is filled. seeTheTeachers checks the match-count
 * dialog and follows it to MainActivity_Musician on the Find tab. Two pieces of state are shared
 * across tests: the static FindListHelp.mSearchBean and the yunyin.location system property, both
 * reset around each test.
 */
package com.cm2.yunyin.ui_wise_answer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_user.FindListHelp;
import com.cm2.yunyin.ui_wise_answer.activity.PerfectInforActivity;
import com.cm2.yunyin.ui_wise_answer.activity.WiseAnswerActivity;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.cm2.yunyin.ui_wise_answer.dialog.TeacherNumDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wise-answer questionnaire: the answers become the teacher search, which the Find tab opens with and the teachers it matches. */
@RunWith(RobolectricTestRunner.class)
public class WiseAnswerTest {
    /**
     * COUNT is the path of the teacher-count request that follows a submitted question. LIST is
     * the path of the teacher-list request behind the Find tab.
     */
    private static final String COUNT = ServerInterfaceDefinition.OPT_S_GETTeacherNumByCity;
    private static final String LIST = ServerInterfaceDefinition.OPT_M_TeacherList;

    /** A new process starts with an empty questionnaire. */
    @Before
    public void newProcess() {
        // The search bean is static and outlives a test within one JVM, so it is replaced here to
        // keep answers from leaking between tests.
        FindListHelp.mSearchBean = new TeacherInfo();
        // The first test expects "定位：北京市" on the form, which depends on the city in this location
        // string.
        System.setProperty("yunyin.location", "39.98,116.31,北京市,北京市,海淀区,中关村大街,1号");
    }

    @After
    public void forgetTheLocation() {
        // Cleared so that later tests or classes do not inherit this fixed location.
        System.clearProperty("yunyin.location");
    }

    /** Drags the left thumb of a range bar to x. */
    private static void drag(View bar, float x) throws Exception {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The press lands 12dp past the left padding, where the left thumb rests. At density 2
        // with 8px padding, that is 8 + 24 = 32px.
        float from = bar.getPaddingLeft() + 12 * bar.getResources().getDisplayMetrics().density;
        // All three events share downTime t and are spaced 10ms apart, so the bar receives them as
        // one gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(300);
    }

    /** The dialog of matched teachers says there are `matched`; "查看老师" opens the main screen on the Find tab. */
    private static Activity seeTheTeachers(Activity from, int matched) throws Exception {
        // The dialog appears only after the request completes, so this polls for up to 10 s
        // instead of reading it at once.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof TeacherNumDialog, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count is embedded in the message, so for matched = 3 the text must read
        // "基于您的选择，为您匹配到3位老师".
        assertEquals("基于您的选择，为您匹配到" + matched + "位老师", ((TextView) dialog.findViewById(R.id.tv_teacher_num_msg)).getText().toString());
        AppRun.tap(dialog.getWindow().getDecorView(), "查看老师");
        // The started intent is checked before AppRun.next moves to it. mainChoosePosition 1
        // selects the Find tab, and the default of 0 makes a missing extra fail.
        assertEquals(1, shadowOf(from).peekNextStartedActivity().getIntExtra("mainChoosePosition", 0));
        Activity main = AppRun.next(from, 10000);
        assertTrue(main instanceof MainActivity_Musician);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_find)).isChecked());
        return main;
    }

    /** Waits for the last request to `path` that holds `field`, and gives its info. */
    private static JSONObject sent(BackendStandIn server, String path, String field) throws Exception {
        // An earlier request to the same path may lack the field or carry "[]". Only the last
        // request counts, and it must hold a non-empty value within 10 s.
        assertTrue(AppRun.until(() -> server.last(path) != null && server.last(path).info.get(field) != null
                && !server.last(path).info.getString(field).equals("[]"), 10000));
        return server.last(path).info;
    }

    @Test
    public void theAnswersBecomeTheSearchOfTheFindTab() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // Cold launch gets 20 s, twice the timeout used for later screens.
        Activity main = AppRun.next(AppRun.launch(), 20000);
        // The banner count matches the three teachers that the second test finds for the located
        // city.
        AppRun.tap(main.getWindow().getDecorView(), "您所在的城市已有3位云音老师");
        Activity wise = AppRun.next(main, 10000);
        View form = wise.getWindow().getDecorView();
        assertTrue(AppRun.until(() -> AppRun.texts(wise).contains("定位：北京市"), 10000));

        AppRun.tap(form, "钢琴");
        AppRun.tap(form, "提交本题");
        // The first question's answer is sent as an array of instrument objects, and 钢琴 has id
        // "39".
        assertEquals("39", sent(server, COUNT, "musical").getJSONArray("musical").getJSONObject(0).getString("id"));
        AppRun.tap(form, "考级");
        AppRun.tap(form, "提交本题");
        View price = wise.findViewById(R.id.priceSeekBarView);
        // Dragging the left thumb to mid-bar sets the lower price bound. The checks below expect
        // about 500, with the upper bound at 1000.
        drag(price, price.getWidth() / 2f);
        AppRun.tap(form, "提交本题");
        AppRun.tap(form, "老师上门");
        AppRun.tap(form, "提交本题");
        AppRun.tap(form, "查看匹配的老师");
        Activity basics = AppRun.next(wise, 10000);
        AppRun.tap(basics.getWindow().getDecorView(), "7-12岁");
        AppRun.tap(basics.getWindow().getDecorView(), "提交");
        // With no teachers matched, the Find tab must show its empty-city text.
        Activity found = seeTheTeachers(basics, 0); // 钢琴 from ¥500 up: 李明 teaches at ¥100-200
        assertTrue(AppRun.shows(found, "当前城市暂无数据！"));

        JSONObject sent = sent(server, LIST, "musical");
        assertEquals("钢琴", sent.getJSONArray("musical").getJSONObject(0).getString("data"));
        JSONArray unitPrice = sent.getJSONArray("unitPrice");
        // The lower bound comes from a pixel position, so only a range is asserted, not an exact
        // value.
        assertTrue(unitPrice.getDoubleValue(0) > 400 && unitPrice.getDoubleValue(0) < 600);
        assertEquals(1000, unitPrice.getIntValue(1));
        // Choosing "老师上门" is sent as classMode 1.
        assertEquals(1, sent.getJSONArray("classMode").getIntValue(0));

        // the basic answers are kept: the form opens again with the ones submitted last
        Activity again = Robolectric.buildActivity(PerfectInforActivity.class).setup().get();
        // age_02 in the highlight colour shows that the 7-12岁 answer was restored.
        assertEquals(Color.parseColor("#5f3aff"), ((TextView) again.findViewById(R.id.age_02)).getCurrentTextColor());
        // The form is submitted unchanged, then again with 13-18岁, to prove the latest submission
        // replaces the kept one.
        AppRun.tap(again.getWindow().getDecorView(), "提交");
        AppRun.tap(again.getWindow().getDecorView(), "13-18岁");
        AppRun.tap(again.getWindow().getDecorView(), "提交");
        Activity last = Robolectric.buildActivity(PerfectInforActivity.class).setup().get();
        assertEquals(Color.parseColor("#5f3aff"), ((TextView) last.findViewById(R.id.age_03)).getCurrentTextColor());
    }

    @Test
    public void moreAnswersNarrowTheDistance() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity wise = Robolectric.buildActivity(WiseAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WiseAnswerActivity.class)).setup().get();
        // The form is launched directly instead of from the main screen, so the test waits for it
        // to load before tapping.
        AppRun.idle(1000);
        // Each of the four questions is submitted in turn with its defaults, except question 4,
        // where 老师上门 is chosen first.
        for (int question = 1; question <= 4; question++) {
            if (question == 4) {
                AppRun.tap(wise.getWindow().getDecorView(), "老师上门"); // 赵磊 teaches either way (mode 2)
            }
            AppRun.tap(wise.getWindow().getDecorView(), "提交本题");
        }
        AppRun.tap(wise.getWindow().getDecorView(), "提供更多信息");
        Activity more = AppRun.next(wise, 10000);
        AppRun.tap(more.getWindow().getDecorView(), "3km内");
        AppRun.tap(more.getWindow().getDecorView(), "提交");
        // "3km内" becomes maxDistance 3000, both in the count request and in the later list
        // request.
        assertEquals(3000, sent(server, COUNT, "maxDistance").getIntValue("maxDistance"));
        Activity main = seeTheTeachers(more, 3);
        assertEquals(3000, sent(server, LIST, "maxDistance").getIntValue("maxDistance"));
        assertTrue(AppRun.shows(main, "李明", "王芳", "赵磊")); // the teachers of the located city
        assertTrue(AppRun.shows(main, "160", "单节课45分钟 | 共10节")); // 赵磊's course, its price a whole number
        // 陈静 must not appear among the three teachers shown.
        assertFalse(AppRun.texts(main).contains("陈静"));
    }

    @Test
    public void atMostThreeInstrumentsAndOtherInstrumentsNeedAChoice() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity wise = Robolectric.buildActivity(WiseAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WiseAnswerActivity.class)).setup().get();
        AppRun.idle(1000);
        View form = wise.getWindow().getDecorView();

        // "更多乐器" opens a separate chooser activity.
        AppRun.tap(form, "更多乐器");
        Activity chooser = AppRun.next(wise, 10000);
        AppRun.tap(chooser.getWindow().getDecorView(), "确定");
        // Confirming with nothing chosen shows a toast and keeps the chooser open.
        assertEquals("请选择乐器", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        AppRun.tap(chooser.getWindow().getDecorView(), "管乐");
        AppRun.tap(chooser.getWindow().getDecorView(), "萨克斯");
        AppRun.tap(chooser.getWindow().getDecorView(), "确定");
        // Going back returns to the form, which now lists 萨克斯.
        AppRun.back(wise, chooser);
        assertTrue(AppRun.texts(wise).contains("萨克斯"));

        AppRun.tap(form, "钢琴");
        AppRun.tap(form, "小提琴");
        AppRun.tap(form, "长笛");
        // 萨克斯, 钢琴 and 小提琴 already make three, so 长笛 is refused with a toast and its box stays
        // unchecked.
        assertEquals("最多选择三个乐器", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) wise.findViewById(R.id.longtubeView)).isChecked());
        AppRun.tap(form, "提交本题");
        // The count request carries exactly the three checked instruments.
        assertTrue(AppRun.until(() -> server.last(COUNT) != null && server.last(COUNT).info.getJSONArray("musical").size() == 3, 10000));
        JSONArray musical = server.last(COUNT).info.getJSONArray("musical");
        // The instrument picked in the chooser is sent first.
        assertEquals("萨克斯", musical.getJSONObject(0).getString("data"));
    }
}
