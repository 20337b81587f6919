/*
 * Drives the teacher's teaching tab end to end under Robolectric against a server loaded from the
 * data folder, and asserts both what screens show and the JSON each request carried. Each test
 * calls start for a fresh server and a logged-in main screen. It then calls teachingTab to open
 * the tab and wait for sign-in buttons, because per-row buttons can only be found by id and index
 * once the list is drawn. The server field is shared by start, refresh and the tests, so start
 * must run before refresh. The after-hook clears the location property and settles pending work so
 * no answer reaches the next test.
 */
package com.cm2.yunyin.ui_musician.main;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSignActivity;
import com.cm2.yunyin.ui_musician.main.activity.TeacherTipStudentActivity;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teaching tab, lesson sign-in and its revert, calling a student; a student's record and guidance. */
@RunWith(RobolectricTestRunner.class)
public class TeachingTest {
    /**
     * Set by start and read by refresh; it is null until start has run.
     */
    private BackendStandIn server;

    /** No place, and no answer of this test left to reach the next one's screens. */
    @After
    public void noPlace() throws Exception {
        // Only the first test sets this property; clearing it keeps later tests from signing with
        // that place.
        System.clearProperty("yunyin.location");
        AppRun.settle();
    }

    /** The main screen of the sample teacher, logged in by token. */
    private Activity start() throws Exception {
        // A fresh server per test, so sign-ins, reverts and closed courses in one test never
        // change another test's data.
        server = AppRun.server().loadData(new File("stubs/server/data"));
        return AppRun.start(server, "13800000001");
    }

    /** The teaching tab, once its students are listed. */
    private static Activity teachingTab(Activity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.radio_give)).performClick();
        // The sign buttons exist only once the student rows are drawn, so waiting for them, up to
        // 10000 ms, lets view index into the rows afterwards.
        assertTrue(AppRun.until(() -> !AppRun.views(main.getWindow().getDecorView(), R.id.btn_sign_class).isEmpty(), 10000));
        return main;
    }

    /**
     * Returns the index-th match for an id repeated on each list row; List.get throws
     * IndexOutOfBoundsException if fewer than index + 1 views match.
     */
    private static View view(Activity activity, int id, int index) {
        return AppRun.views(activity.getWindow().getDecorView(), id).get(index);
    }

    /** Pulls the teaching tab's list down as a user refreshes it, until it is listed again. */
    private void refresh(Activity main) throws Exception {
        View list = main.findViewById(R.id.rv_sk_listView);
        // The last list request before the pull; the wait below compares by reference, so any new
        // recording ends it, even one with the same content.
        BackendStandIn.Recorded before = server.last(ServerInterfaceDefinition.OPT_T_LEARN_LIST);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Touch y starts at 10, and move k goes to 10 + 3·k², so the moves land at 13, 22, 37 …
        // 310 over 100 ms; the up at 310 ends a 300-pixel pull-down that the wait below expects to
        // trigger a new list request.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int k = 1; k <= 10; k++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x, 10 + 3 * k * k, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 310, 0));
        assertTrue(AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_T_LEARN_LIST) != before, 10000));
        // Lets the screen apply the new answer before the caller reads its texts.
        AppRun.settle();
    }

    @Test
    public void teachingTabSignsLessonsWithThePlaceRevertsOneAndCallsAStudent() throws Exception {
        // Comma-separated latitude, longitude, province, city, county and street; the sign request
        // below carries the last four as province, city, county and address.
        System.setProperty("yunyin.location", "39.98,116.31,北京市,北京市,海淀区,中关村大街");
        Activity main = teachingTab(start());
        assertTrue(AppRun.shows(main, "共授课2名学员，总收入3200.00元", "张小雨", "王小明"));

        // The first row's button signs without a course choice, so confirming goes straight to the
        // result screen.
        view(main, R.id.btn_sign_class, 0).performClick();
        AppRun.tapFront(main, "确认签到");
        Activity signed = AppRun.next(main, 10000);
        // Compared as one string, so the key order of the request's JSON matters as well as its
        // values; type "0" is the sign-in, and the revert below sends type "1".
        assertEquals("{\"address\":\"中关村大街\",\"province\":\"北京市\",\"city\":\"北京市\",\"county\":\"海淀区\",\"buyId\":\"B100001\",\"type\":\"0\"}",
                server.last(ServerInterfaceDefinition.OPT_TEACHER_TO_SIGN).info.toJSONString());
        assertTrue(AppRun.shows(signed, "签到成功", "张小雨的钢琴入门课(第5节)"));
        // The revert dialog needs a reason in its text field before 撤销 is tapped; the request then
        // carries that reason as content, with the lesson's learnId.
        AppRun.tapFront(signed, "撤销签到");
        ((EditText) AppRun.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.tv_edit_text).get(0)).setText("学生请假");
        AppRun.tapFront(signed, "撤销");
        assertTrue(AppRun.until(signed::isFinishing, 10000));
        assertEquals("{\"learnId\":\"L3001\",\"type\":\"1\",\"content\":\"学生请假\"}",
                server.last(ServerInterfaceDefinition.OPT_TEACHER_TO_SIGN).info.toJSONString());
        // Refreshing shows the list as the server now holds it, after the sign-in and its revert.
        refresh(main);
        assertTrue(AppRun.shows(main, "上次授课于 2026-12-04 10:00"));
        view(main, R.id.btn_sign_class, 0).performClick();
        AppRun.tapFront(main, "确认签到");
        // The revert gave the lesson back: signing again gets the same lesson number, 5.
        assertTrue(AppRun.shows(AppRun.next(main, 10000), "签到成功", "张小雨的钢琴入门课(第5节)"));

        // The second row's button opens a course chooser first; the course tapped decides the
        // buyId sent, here B100003.
        view(main, R.id.btn_sign_class, 1).performClick();
        Activity chose = AppRun.next(main, 10000);
        AppRun.tapFront(chose, "乐理基础课");
        AppRun.tapFront(chose, "确认签到");
        Activity second = AppRun.next(chose, 10000);
        assertTrue(second instanceof TeacherSignActivity);
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_TEACHER_TO_SIGN, "buyId", "B100003"));
        assertTrue(AppRun.shows(second, "王小明的乐理基础课(第5节)"));

        // Contacting the second student offers 呼叫, which starts an activity whose data is a tel:
        // URI with that student's number.
        view(main, R.id.btn_contact_student, 1).performClick();
        AppRun.tapFront(main, "呼叫");
        assertEquals("tel:13800000007", shadowOf(main).getNextStartedActivity().getDataString());

        // The record layout opens the income screen; switching to the by-student view shows each
        // student's lesson count and income total.
        main.findViewById(R.id.t_sk_record_layout).performClick();
        Activity income = AppRun.next(main, 10000);
        assertTrue(AppRun.shows(income, "学员           王小明", "签到地址  北京市海淀区中关村大街", "19"));
        AppRun.tapFront(income, "按上课时间查看");
        AppRun.tapFront(income, "按学员查看");
        assertTrue(AppRun.shows(income, "累计上课 5节|累计收入¥1000.00", "累计上课 14节|累计收入¥2550.00"));
    }

    @Test
    public void studentRecordTakesLikesCommentsReportsClosingAndGuidanceWithAPhoto() throws Exception {
        Activity main = teachingTab(start());
        // The first row's record button opens that student's lesson record, which must not list
        // the other course's name.
        view(main, R.id.btn_sk_record, 0).performClick();
        Activity record = AppRun.next(main, 10000);
        assertTrue(AppRun.shows(record, "张小雨的授课记录", "今天终于拉完了第一首曲子", "加油！", "教师指导: 注意手型，放松手腕"));
        assertFalse(AppRun.texts(record).contains("小提琴基础课"));

        // Liking and commenting each send a request; the comment text goes into an input inside a
        // popup window, found through the application shadow's latest popup.
        AppRun.tapFront(record, "赞");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_Praise, "parentId", "F100001"));
        AppRun.tapFront(record, "评论");
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.et_comment_input)).setText("弹得很好");
        AppRun.tapFront(record, "发送");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_Comment, "content", "弹得很好"));
        assertTrue(AppRun.shows(record, "弹得很好", "加油！"));
        // The report button asks for confirmation, and the toast 举报成功! is the only sign that the
        // report went through, so the test waits for it.
        record.findViewById(R.id.t_stu_spirit_action_btn).performClick();
        AppRun.tapFront(record, "确定");
        assertTrue(AppRun.until(() -> "举报成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AppRun.tapFront(record, "结束课程");
        AppRun.tapFront(record, "确定");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_S_GETTeactherClose, "id", "B100001"));

        AppRun.tapFront(record, "课后指导");
        Activity guidance = AppRun.next(record, 10000);
        // The photo is copied into the app's cache so the chosen item's path points at a real file
        // whose bytes can be compared after upload.
        File photo = new File(guidance.getCacheDir(), "lesson.png");
        Files.copy(new File("stubs/server/data/upload/teacher1.png").toPath(), photo.toPath());
        // Tapping the first image slot and choosing the album starts an activity for result; the
        // test answers it directly with one ImageItem under extra_result_items.
        view(guidance, R.id.iv_img, 0).performClick();
        AppRun.tapFront(guidance, "手机相册");
        ImageItem chosen = new ImageItem();
        chosen.path = photo.getPath();
        ArrayList<ImageItem> chosenItems = new ArrayList<>();
        chosenItems.add(chosen);
        shadowOf(guidance).receiveResult(shadowOf(guidance).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_items", chosenItems));
        ((EditText) guidance.findViewById(R.id.t_tip2stu_edit)).setText("左手和弦要再练熟一些，每天二十分钟");
        AppRun.tapFront(guidance, "提交");
        // The guidance goes out for learnId L100005 with the uploaded image URLs in images;
        // downloading the first URL and comparing bytes shows the photo arrived unchanged.
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_TEACHER_GUIDE_LEARN, "learnId", "L100005"));
        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_TEACHER_GUIDE_LEARN).info;
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(sent.getJSONArray("images").getString(0)));
        // The request count before going back; the first request recorded after it must be the
        // student's learned list, which shows the record screen reloads on return.
        int listed = server.requests().size();
        AppRun.back(record, guidance);
        assertTrue(AppRun.until(() -> server.requests().size() > listed
                && server.requests().get(listed).path.equals(ServerInterfaceDefinition.OPT_T_LEARNED_LIST_OF_STU), 10000));
        assertTrue(AppRun.shows(record, "教师指导: 左手和弦要再练熟一些，每天二十分钟", "教师指导: 注意手型，放松手腕"));

        // The second row's record shows that student's own entries and guidance.
        view(main, R.id.btn_sk_record, 1).performClick();
        assertTrue(AppRun.shows(AppRun.next(main, 10000), "王小明的授课记录", "今天练琴很开心", "乐理基础课", "教师指导: 复习音程"));
    }

    @Test
    public void noLessonsLeftFailedSignAndShortGuidanceShowTheirMessages() throws Exception {
        Activity main = teachingTab(start());
        // This sign-in brings the second student's piano course to lesson 10; after a refresh,
        // choosing that course again is refused with the no-lessons-left toast.
        view(main, R.id.btn_sign_class, 1).performClick();
        Activity chose = AppRun.next(main, 10000);
        AppRun.tapFront(chose, "钢琴入门课");
        AppRun.tapFront(chose, "确认签到");
        assertTrue(AppRun.shows(AppRun.next(chose, 10000), "王小明的钢琴入门课(第10节)"));
        refresh(main);
        view(main, R.id.btn_sign_class, 1).performClick();
        AppRun.tapFront(AppRun.next(main, 10000), "钢琴入门课");
        assertEquals("没有剩余课程", ShadowToast.getTextOfLatestToast());

        // Overrides the answer only for sign requests with type 0; with this message the result
        // screen reads 签到失败 and offers to remind the student instead.
        server.answer(ServerInterfaceDefinition.OPT_TEACHER_TO_SIGN + "@type=0", "{\"errCode\":0,\"msg\":\"今日已签到\",\"learn\":{\"id\":\"L100006\"}}");
        view(main, R.id.btn_sign_class, 0).performClick();
        AppRun.tapFront(main, "确认签到");
        Activity signed = AppRun.next(main, 10000);
        assertTrue(AppRun.shows(signed, "签到失败"));
        AppRun.tapFront(signed, "提醒学生");
        Activity guidance = AppRun.next(signed, 10000);
        assertTrue(guidance instanceof TeacherTipStudentActivity);
        ((EditText) guidance.findViewById(R.id.t_tip2stu_edit)).setText("练得不错");
        // 练得不错 is 4 characters, under the ten the toast asks for, so submit stops before sending
        // and no guidance request is recorded.
        AppRun.tapFront(guidance, "提交");
        assertEquals("指导内容最少十个字", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(ServerInterfaceDefinition.OPT_TEACHER_GUIDE_LEARN));
    }

    @Test
    public void aCourseClosedFromTheStudentsRecordOrFromItsOrderReadsEnded() throws Exception {
        Activity main = teachingTab(start());
        view(main, R.id.btn_sk_record, 0).performClick();
        Activity record = AppRun.next(main, 10000);
        // Closing from the record takes three taps, 结束课程, 确定 and 确认; afterwards the course reads
        // 课程结束 and 正在学习 is gone.
        assertTrue(AppRun.shows(record, "钢琴入门课", "正在学习"));
        AppRun.tapFront(record, "结束课程");
        AppRun.tapFront(record, "确定");
        AppRun.tapFront(record, "确认");
        assertTrue(AppRun.shows(record, "课程结束") && !AppRun.texts(record).contains("正在学习"));

        main.findViewById(R.id.t_sk_record_layout).performClick();
        Activity income = AppRun.next(main, 10000);
        AppRun.tapFront(income, "按上课时间查看");
        AppRun.tapFront(income, "按订单查看");
        assertTrue(AppRun.shows(income, "购课学员   王小明", "进行中"));
        ((PullToRefreshListView) income.findViewById(R.id.plv_focus_person_list)).getRefreshableView().performItemClick(null, 2, 2);
        Activity order = AppRun.next(income, 10000);
        AppRun.tapFront(order, "结束课程");
        AppRun.tapFront(order, "确认");
        // The order screen is finished before AppRun.back, so going back resumes the income
        // screen, which must then read 已结束.
        order.finish();
        AppRun.back(income, order);
        assertTrue(AppRun.shows(income, "已结束"));
        view(main, R.id.btn_sk_record, 1).performClick();
        assertTrue(AppRun.shows(AppRun.next(main, 10000), "王小明的授课记录", "钢琴入门课", "课程结束"));
        // The same close is then checked from the student's side.
        BuyCourseTest.readsEnded(server, "13800000007", "ORD1003");
    }

    /**
     * Reads the whole body at the URL; try-with-resources closes the stream even when the read
     * throws.
     */
    private static byte[] download(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
