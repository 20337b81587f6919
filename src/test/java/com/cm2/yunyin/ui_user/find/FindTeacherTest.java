/*
 * Exercises the student Find tab against the BackendStandIn server: the teacher list, its sort
 * popup and order toggle, the filter screen, buy and trial buttons on rows, and paging by pull
 * gestures. The server field is set at the start of each test and then shared by the helpers,
 * which read the last list request from it, so it has to be assigned before findTab or listSent is
 * called. findTab launches the app, switches to the Find tab and waits until the adapter holds the
 * expected count; other helpers tap a row, a button or a text and return the Intent of the
 * activity that was started. Paging is driven by synthetic touch events on the pull-to-refresh
 * view, with the page number read back from the request.
 */
package com.cm2.yunyin.ui_user.find;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_buy_course.activity.OtherBuyCourseActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find a teacher: the list (the teachers the choices match), the sort popup and order, the filter screen, buying, paging. */
@RunWith(RobolectricTestRunner.class)
public class FindTeacherTest {
    /**
     * Operation name of the teacher list request; every server.last and server.answer call on the
     * list uses it.
     */
    private static final String LIST = ServerInterfaceDefinition.OPT_M_TeacherList;

    private BackendStandIn server;

    /** The main screen on the Find tab once its list has `count` teachers. */
    private Activity findTab(String phone, int count) throws Exception {
        // A null phone leaves no token stored, so the tab is browsed as a guest.
        if (phone != null) {
            SharedPrefHelper.getInstance().setLoginToken(server.issueToken(phone));
        }
        Activity main = AppRun.next(AppRun.launch(), 20000);
        ((RadioButton) main.findViewById(R.id.radio_find)).performClick();
        ListView list = main.findViewById(R.id.list_data);
        // The assertion fails if the list never reaches the count, so a wrong page size or filter
        // shows up here.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == count, 10000));
        return main;
    }

    /** Waits until the last list request holds `field` = `value`. */
    private void listSent(String field, int value) throws Exception {
        // Polls because the request is sent asynchronously after a tap or pull; the test fails if
        // the field never takes the value.
        assertTrue(AppRun.until(() -> server.last(LIST).info.getIntValue(field) == value, 10000));
    }

    private static Intent opens(Activity main, String text) throws Exception {
        AppRun.tap(main.getWindow().getDecorView(), text);
        // Returns whatever activity the tap started, so a tap on a teacher's name or a guest's buy
        // button can be told apart by the target class.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the pay button of the row that shows the teacher, and tells which screen it started. */
    private static Intent pays(Activity main, String teacher) throws Exception {
        ListView list = main.findViewById(R.id.list_data);
        // Scans only the rows currently laid out as children, and clicks the pay button of each
        // row whose name matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals(teacher)) {
                list.getChildAt(i).findViewById(R.id.tv_pay).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void sortAndFilterChangeTheRequestAndTheListAndItsItemsLeadOn() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // Four teachers match the logged-in student's default choices in the loaded data.
        Activity main = findTab("13800000002", 4);
        View screen = main.getWindow().getDecorView();
        assertTrue(AppRun.texts(main).containsAll(List.of("李明", "王芳", "赵磊", "陈静", "购买", "试课", "古筝入门课")));

        // A regular course row starts the normal buying screen with its course and teacher ids,
        // while a trial row starts the other buying screen.
        Intent buy = pays(main, "赵磊");
        assertEquals(NormalBuyCourseActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("C100006", buy.getStringExtra("courseId"));
        assertEquals("U100005", buy.getStringExtra("teacherId"));
        Intent trial = pays(main, "王芳");
        assertEquals(OtherBuyCourseActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("C100005", trial.getStringExtra("courseId"));
        Intent page = opens(main, "王芳");
        assertEquals(TeacherDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("U100003", page.getStringExtra("id"));
        assertTrue(AppRun.shows(Robolectric.buildActivity(TeacherDetailActivity.class, page).setup().get(),
                "王芳", "小提琴演奏与教学八年", "小提琴基础课"));

        // Choosing an entry in the sort popup sends orderName 2 and shows the chosen sort as the
        // header label.
        AppRun.tap(screen, "综合排序");
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "按课时单价排序(由高到低)");
        listSent("orderName", 2);
        assertTrue(AppRun.texts(main).contains("按课时单价排序"));
        // The direction toggle changes only orderType, keeping the earlier orderName.
        AppRun.tap(screen, "由低到高");
        listSent("orderType", 1);

        AppRun.tap(screen, "筛选");
        Activity filter = AppRun.next(main, 10000);
        View form = filter.getWindow().getDecorView();
        AppRun.tap(form, "古筝");
        AppRun.tap(form, "专业音乐院校");
        AppRun.tap(form, "学员上门"); // 赵磊 teaches either way (mode 2)
        AppRun.tap(form, "确定");
        AppRun.back(main, filter);
        // The list is only trusted as filtered once a teacher outside the filter disappears.
        assertTrue(AppRun.until(() -> !AppRun.texts(main).contains("王芳"), 10000));

        // The last request carries the filter choices together with the sort set before the
        // filter, so the sort survives filtering.
        JSONObject sent = server.last(LIST).info;
        assertEquals("42", sent.getJSONArray("musical").getJSONObject(0).getString("id"));
        assertEquals(0, sent.getJSONArray("schoolType").getIntValue(0));
        assertEquals(2, sent.getIntValue("orderName"));
        assertEquals(1, sent.getIntValue("orderType"));
        // The class-mode filter is sent as an array of mode codes rather than a single value.
        assertEquals(0, sent.getJSONArray("classMode").getIntValue(0));
        assertTrue(AppRun.texts(main).contains("赵磊"));
        assertFalse(AppRun.texts(main).contains("李明") || AppRun.texts(main).contains("陈静"));
    }

    /** A list answer of n teachers numbered from `from`, each with a paid course. */
    private static String teachers(int from, int n) {
        // Ids and names are built from the index, so teachers(0, 20) yields T90 to T919 and names
        // ending 0 to 19, and teachers(20, 2) adds names ending 20 and 21 without clashing.
        StringBuilder list = new StringBuilder("{\"errCode\":0,\"msg\":\"ok\",\"list\":[");
        for (int i = from; i < from + n; i++) {
            list.append(i > from ? "," : "").append("{\"id\":\"T9").append(i).append("\",\"name\":\"老师").append(i)
                    .append("\",\"startTime\":\"2010\",\"minCourseUnitPrice\":\"100.00\",\"maxCourseUnitPrice\":\"100.00\",")
                    .append("\"courseType\":[],\"tags\":[],\"course\":{\"id\":\"C9").append(i)
                    .append("\",\"name\":\"课\",\"courseType\":\"1\",\"unitPrice\":\"100.00\"}}");
        }
        // With n of 0 the array is empty, which is how the refresh test makes the list empty.
        return list.append("]}").toString();
    }

    /** Pulls the view by dy pixels (up when negative) and lets go, as a finger would. */
    private static void pull(View view, float dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Presses from the view's centre so the gesture stays inside its bounds.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            // The offset grows with k squared, an easing in: with dy of -300 the fifth move is at
            // -75 and the tenth reaches the full -300.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x, y + dy * k * k / 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The idle lets the release and any request it starts be handled before the caller checks
        // the result.
        AppRun.idle(500);
    }

    @Test
    public void aFullPageLoadsTheNextOnPullUpAndAnEmptyCityIsToldOnRefresh() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // Twenty rows make a full first page, which allows a next page to be loaded.
        server.answer(LIST, teachers(0, 20));
        Activity main = findTab(null, 20);
        ListView list = main.findViewById(R.id.list_data);
        // A guest tapping buy is sent to log in instead of to a buying screen.
        assertEquals(LoginActivity.class.getName(), opens(main, "购买").getComponent().getClassName());

        // The next list answer is queued before pulling, so page 2 returns two more rows.
        server.answer(LIST, teachers(20, 2));
        AppRun.idle(300);
        PullToRefreshScrollView refresh = main.findViewById(R.id.pull_refresh_list);
        ScrollView scroll = refresh.getRefreshableView();
        // Scrolling the inner ScrollView to its bottom makes an upward pull count as loading more
        // rather than refreshing.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pull(refresh, -300);
        listSent("page", 2);
        // The two new rows are appended to the twenty, giving 22, and the short page shows the
        // no-more footer.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 22, 10000));
        assertTrue(AppRun.texts(main).contains("没有更多了"));

        server.answer(LIST, teachers(0, 0));
        // Back at the top, a downward pull refreshes from page 1, and the empty answer replaces
        // the old rows with the empty-city notice.
        scroll.scrollTo(0, 0);
        pull(refresh, 300);
        listSent("page", 1);
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("当前城市暂无数据！"), 10000));
        assertFalse(AppRun.texts(main).contains("老师0"));
    }
}
