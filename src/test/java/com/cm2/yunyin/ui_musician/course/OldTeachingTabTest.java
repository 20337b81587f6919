/*
 * Drives the teacher's older tuition tab under Robolectric against a server loaded from the stubs
 * data. It logs in by phone number, then checks both what the screens show and which requests the
 * server recorded. Each test loads fresh data, so only the course orders pages carry over between
 * screens, and the @After method clears them. Screens are reached in two ways: by tapping through
 * from the tab, with AppRun.next picking up the activity just started, or by building them
 * directly with open, which always passes the teacher flag.
 */
package com.cm2.yunyin.ui_musician.course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
import com.cm2.yunyin.ui_musician.course.activity.HistoryStudentsActivity;
import com.cm2.yunyin.ui_musician.course.activity.MineCoursesOrdersActivity;
import com.cm2.yunyin.ui_musician.course.activity.MyCoursersBookingOrdersDetailsActivity;
import com.cm2.yunyin.ui_musician.course.activity.MySendCoursersListActivity;
import com.cm2.yunyin.ui_musician.course.activity.SendMyCoursersActivity;
import com.cm2.yunyin.ui_musician.course.fragment.MineCoursersOrdersFragmentFactory;
import com.cm2.yunyin.ui_musician.main.fragment.TuitionFragment;
import com.cm2.yunyin.ui_musician.student.activity.RetroacticeActivity;
import com.cm2.yunyin.ui_musician.student.activity.StudentClassRecordActivity;
import com.cm2.yunyin.ui_my_courses.activity.MyCoursesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old teaching tab: its balance and course summary, its students, the published courses added, edited and deleted,
 * the bookings accepted and refused, a student's class record signed, signed later and ended; another teacher's own.
 */
@RunWith(RobolectricTestRunner.class)
public class OldTeachingTabTest {

    /**
     * Saving takes two clicks: the save button raises a confirmation dialog, and its positive
     * button is then clicked on ShadowDialog.getLatestDialog. This helper therefore relies on the
     * save click having just shown that dialog.
     */
    private static void save(Activity course) {
        course.findViewById(R.id.bt_save_courser).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
    }

    /**
     * The success toast only appears once the reply is handled, so this polls with AppRun.until
     * and a limit of 10000 instead of reading once, and callers assert on its result.
     */
    private static boolean toast(String text) throws Exception {
        return AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The old screen opened by intent (extras: the id it opens), once it shows these texts. */
    private static Activity open(Class<? extends Activity> screen, String id, String... shown) throws Exception {
        // setup() takes the activity through create, start and resume, so its first request goes
        // out here. The id extra may be null for screens that need none.
        Activity opened = Robolectric.buildActivity(screen, new Intent().putExtra("id", id).putExtra("isTeacher", true)).setup().get();
        assertTrue(AppRun.shows(opened, shown));
        return opened;
    }

    /** The course orders screen closed, as its onDestroy empties the pages it keeps for the next one. */
    @After
    public void closeOrders() {
        // A test also calls this by hand in the middle when a second login opens the orders
        // screen, so that screen starts without the first teacher's pages.
        MineCoursersOrdersFragmentFactory.resetInstance();
    }

    /**
     * A single login walks the tab summary, the students view, one student's record, a course edit
     * with a refused and an accepted save, and the orders screen. Then a second teacher's tab must
     * show only that teacher's figures and students.
     */
    @Test
    public void aPublishedCourseIsEditedAndSaved() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity main = AppRun.oldTab(new TuitionFragment());
        // These figures come from the first teacher's data: the balance, the tuition, two
        // published courses and four booking records. The second teacher's figures below differ,
        // which is what shows the tab is per login.
        assertTrue(AppRun.shows(main, "1280.5", "学费：3200.0", "已发布课程2个", "已有4条订课记录"));
        AppRun.tap(main, "学生");
        assertTrue(AppRun.shows(main, "张小雨", "第5节(共10节)", "王小明", "第10节(共10节)", "第5节(共8节)"));
        AppRun.tap(main, "张小雨");
        Activity record = AppRun.next(main, 3000);
        assertTrue(record instanceof StudentClassRecordActivity);
        assertTrue(AppRun.shows(record, "张小雨", "钢琴入门课", "800.0", "第4节课 签到已确认"));
        // Beyond showing the right name, the record request must carry the study id of the tapped
        // student's row.
        assertEquals("B100001", server.last(ServerInterfaceDefinition.OPT_M_GETStudyingStudentRecord).info.getString("studyId"));
        AppRun.tap(main, "课程");

        main.findViewById(R.id.ll_header_bt_sendcourse).performClick();
        Activity courses = AppRun.next(main, 3000);
        assertTrue(courses instanceof MySendCoursersListActivity);
        assertTrue(AppRun.shows(courses, "钢琴入门课", "钢琴试听课", "课程类型：钢琴", "￥2000", "￥100/节"));
        courses.findViewById(R.id.ll_item_mysendcourser_edit).performClick();
        Activity course = AppRun.next(courses, 3000);
        assertTrue(course instanceof SendMyCoursersActivity);
        EditText name = course.findViewById(R.id.et_sendcourser_coursername);
        assertEquals("钢琴入门课", name.getText().toString());
        assertEquals("200", ((EditText) course.findViewById(R.id.et_sendcourser_singlePrice)).getText().toString());
        // Clearing the name checks the empty case: the save ends with the toast asking for a
        // course name.
        name.setText("");
        save(course);
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());

        name.setText("钢琴进阶课");
        ((EditText) course.findViewById(R.id.et_sendcourser_singlePrice)).setText("220");
        // Without this pause, the second save would fall within a second of the first one.
        Thread.sleep(1000); // the screen takes one save a second
        save(course);
        assertTrue(toast("课程保存成功"));
        // The edit request must name the course id that was opened, along with the new name. The
        // list price goes from ￥2000 before the edit to ￥2200 after it, ten times the single price
        // in both cases (200 and then 220).
        BackendStandIn.Recorded saved = server.last(ServerInterfaceDefinition.OPT_M_LessonEdit);
        assertEquals("C100001", saved.info.getString("lessonId"));
        assertEquals("钢琴进阶课", saved.info.getString("lessonName"));
        // Building the lists again by intent makes them fetch anew, so they show what the server
        // now holds.
        open(MySendCoursersListActivity.class, null, "钢琴进阶课", "￥2200", "钢琴试听课");
        open(MyCoursesActivity.class, null, "钢琴进阶课", "钢琴试听课");

        main.findViewById(R.id.ll_header_bt_buycourses).performClick();
        Activity orders = AppRun.next(main, 3000);
        assertTrue(orders instanceof MineCoursesOrdersActivity);
        assertTrue(AppRun.shows(orders, "留言：周末上课", "留言：想先试听一节", "进行中"));

        // This is a second login against the same server. Its tab shows one booking and one
        // student at lesson 3 of 12, and none of the first teacher's other students.
        AppRun.login(server, "13800000003");
        Activity other = AppRun.oldTab(new TuitionFragment());
        assertTrue(AppRun.shows(other, "0.00", "学费：360.0", "已有1条订课记录"));
        AppRun.tap(other, "学生");
        assertTrue(AppRun.shows(other, "张小雨", "第3节(共12节)"));
        assertFalse(AppRun.texts(other).contains("王小明"));
    }

    /**
     * A newly registered teacher starts with every count at zero, publishes a single lesson and
     * deletes it. Each check of the outcome reopens a screen so that it reads from the server.
     */
    @Test
    public void aTeacherRegisteredInTheAppAddsALessonAndDeletesIt() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // Unlike the empty profiles registered in MainScreenTest, this account carries a name and
        // an education status.
        server.register("13900000021", "x", "0", JSON.parseObject("{\"name\":\"孙敏\",\"educationStatus\":\"1\"}"));
        AppRun.login(server, "13900000021");
        Activity main = AppRun.oldTab(new TuitionFragment());
        assertTrue(AppRun.shows(main, "0.00", "已发布课程0个", "已有0条订课记录"));
        main.findViewById(R.id.ll_header_bt_sendcourse).performClick();
        Activity courses = AppRun.next(main, 3000);
        AppRun.tap(courses, "添加");
        // The add button opens a chooser in a front window, so tapFront is used, and the
        // single-lesson entry there starts the course form.
        AppRun.tapFront(courses, "单节课程");
        Activity course = AppRun.next(courses, 3000);
        ((EditText) course.findViewById(R.id.et_sendcourser_coursername)).setText("电子琴入门课");
        // The lesson type picker is given time to settle before its instrument entry is tapped in
        // the front window.
        course.findViewById(R.id.ll_sendcourser_lessonType).performClick();
        AppRun.settle();
        AppRun.tapFront(course, "电子琴");
        ((TextView) course.findViewById(R.id.et_sendcourser_courserdes)).setText("和弦与伴奏");
        AppRun.tap(course, "45分钟");
        AppRun.tap(course, "老师上门");
        ((EditText) course.findViewById(R.id.et_sendcourser_singlePrice)).setText("120");
        course.findViewById(R.id.bt_send_courser).performClick();
        assertTrue(toast("课程发布成功"));
        // The list must echo what the form set: the type, the 45-minute length and 120 per lesson.
        // The tab's published count then moves from 0 to 1.
        courses = open(MySendCoursersListActivity.class, null, "电子琴入门课", "课程类型：电子琴", "课程时长：45分钟", "￥120/节");
        open(MyCoursesActivity.class, null, "电子琴入门课");
        assertTrue(AppRun.shows(AppRun.oldTab(new TuitionFragment()), "已发布课程1个"));

        courses.findViewById(R.id.ll_item_mysendcourser_edit).performClick();
        course = AppRun.next(courses, 3000);
        // Deleting also asks for confirmation in a front window before the request goes out.
        course.findViewById(R.id.bt_delete_courser).performClick();
        AppRun.tapFront(course, "确认");
        assertTrue(toast("课程删除成功"));
        // With no texts to wait for in an empty list, the screen is opened with none and settled,
        // and the check is that the course name is absent.
        courses = open(MySendCoursersListActivity.class, null);
        AppRun.settle();
        assertFalse(AppRun.texts(courses).contains("电子琴入门课"));
    }

    /**
     * Bookings belong to their teacher. The second teacher sees only their own. The first teacher
     * accepts one booking and refuses the other, and both the requests and the lists follow.
     */
    @Test
    public void bookingsAreAcceptedAndRefusedByTheirOwnTeacher() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000003");
        Activity hers = open(MineCoursesOrdersActivity.class, null, "刘洋", "小提琴试听课", "同意");
        assertFalse(AppRun.texts(hers).contains("留言：周末上课"));
        // This is called by hand because @After runs only at the end, while the next orders screen
        // belongs to another login.
        closeOrders();

        AppRun.login(server, "13800000001");
        Activity main = AppRun.oldTab(new TuitionFragment());
        AppRun.tap(main, "学生");
        TextView booked = main.findViewById(R.id.setclass_num);
        // The booked count is filled in after a reply, so it is polled. It reads 2 here and 0 at
        // the end, once one booking is accepted and the other refused.
        assertTrue(AppRun.until(() -> "2".equals(booked.getText().toString()), 10000));
        AppRun.tap(main, "预约课程");
        Activity orders = AppRun.next(main, 3000);
        assertTrue(AppRun.shows(orders, "留言：周末上课", "留言：想先试听一节", "刘洋"));
        AppRun.tap(orders, "留言：想先试听一节");
        Activity detail = AppRun.next(orders, 3000);
        assertTrue(detail instanceof MyCoursersBookingOrdersDetailsActivity);
        assertTrue(AppRun.shows(detail, "钢琴试听课", "一节试听", "教师上门", "100"));

        // The accept request must name ORD1001, and the refuse request below must name ORD1006.
        AppRun.tap(orders, "同意");
        AppRun.tapFront(orders, "确认");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_M_StudyAccess, "studyId", "ORD1001"));
        assertTrue(AppRun.shows(orders, "2026-12-01 10:05:00")); // now a course in progress, one booking left
        // The count of agree buttons falling to one shows that the accepted row has left the
        // pending state.
        assertTrue(AppRun.until(() -> AppRun.texts(orders).stream().filter("同意"::equals).count() == 1, 10000));
        AppRun.tap(orders, "拒绝");
        AppRun.tapFront(orders, "确认");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_M_StudyRefuse, "studyId", "ORD1006"));
        assertTrue(AppRun.until(() -> !AppRun.texts(orders).contains("留言：想先试听一节"), 10000));

        // A fresh tab shows the newly accepted student at lesson 1 of 10 next to the earlier one
        // at 5 of 10, with no bookings left.
        main = AppRun.oldTab(new TuitionFragment());
        AppRun.tap(main, "学生");
        TextView left = main.findViewById(R.id.setclass_num);
        assertTrue(AppRun.shows(main, "第1节(共10节)", "第5节(共10节)"));
        assertEquals("0", left.getText().toString());
    }

    @Test
    public void aClassRecordIsSignedSignedLaterAndEnded() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity record = open(StudentClassRecordActivity.class, "B100001", "张小雨", "4", "第4节课 签到已确认");
        TextView sign = record.findViewById(R.id.sign_tv);
        // Signing moves the lesson count from 4 to 5 and the amount from 800.0 to 1000.0. That is
        // 200 more, the single price of this course seen when editing it (4 × 200 and then 5 ×
        // 200), and it leaves lesson 5 waiting for confirmation.
        sign.performClick();
        assertTrue(toast("签到成功"));
        assertTrue(AppRun.shows(record, "5", "1000.0", "第5节课 签到待确认"));
        // A second sign while one is pending is refused with a toast asking the user to wait.
        sign.performClick();
        assertTrue(toast("当前课程签到中，请您耐心等待"));

        Activity theory = open(StudentClassRecordActivity.class, "B100003", "王小明", "乐理基础课");
        ListView lessons = ((PullToRefreshListView) theory.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The sign-later entry is in the last row, and a ListView lays out only the rows in view,
        // so the list is scrolled before the tap.
        lessons.setSelection(lessons.getCount() - 1); // scrolled to the end of the list
        AppRun.tap(theory, "补签");
        Activity later = AppRun.next(theory, 3000);
        assertTrue(later instanceof RetroacticeActivity);
        AppRun.tap(later, "确认补签");
        // The sign-later request must carry this record's study id, and the record then shows
        // lesson 5 waiting for its sign-later confirmation.
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_M_GETStudyingSignedLater, "studyId", "B100003"));
        assertTrue(AppRun.shows(theory, "5", "第5节课 补签待确认"));

        Activity piano = open(StudentClassRecordActivity.class, "B100002", "王小明", "钢琴入门课", "结束课程");
        AppRun.tap(piano, "结束课程");
        AppRun.tapFront(piano, "确认");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_M_GETStudyingEndLesson, "studyId", "B100002"));
        // The ended text must match exactly, including its leading spaces and the line break.
        open(StudentClassRecordActivity.class, "B100002", " 课程\n 结束");
        open(HistoryStudentsActivity.class, null, "王小明  11岁", "钢琴入门课  共10课时");
        Activity orders = open(MineCoursesOrdersActivity.class, null, "进行中");
        // Several views share the list id, and the last one found is taken. It is scrolled to its
        // end so the ended row and its time are laid out.
        List<View> lists = AppRun.views(orders.getWindow().getDecorView(), R.id.pull_refresh_list);
        ListView ended = ((PullToRefreshListView) lists.get(lists.size() - 1)).getRefreshableView();
        ended.setSelection(ended.getCount() - 1);
        assertTrue(AppRun.shows(orders, "已结束", "2026-10-01 10:00:00"));

        // A fresh start of the current main screen for the same login reads the totals across all
        // its students.
        Activity current = AppRun.start(server, "13800000001");
        ((RadioButton) current.findViewById(R.id.radio_give)).performClick();
        assertTrue(AppRun.shows(current, "共授课2名学员，总收入3550.00元"));
        // The record buttons arrive after a reply, so their count is polled above one before the
        // second is clicked. That one leads to the ended student's record.
        assertTrue(AppRun.until(() -> AppRun.views(current.getWindow().getDecorView(), R.id.btn_sk_record).size() > 1, 10000));
        AppRun.views(current.getWindow().getDecorView(), R.id.btn_sk_record).get(1).performClick();
        assertTrue(AppRun.shows(AppRun.next(current, 10000), "王小明的授课记录", "课程结束"));
        // its order reads ended in the current orders, and their 已结束 choice lists it alone
        Activity income = BuyCourseTest.fromMe(current, R.id.rl_frag_mine_teacher_income);
        // Tapping the current view mode opens its chooser, and the order view is chosen from it.
        AppRun.tapFront(income, "按上课时间查看");
        AppRun.tapFront(income, "按订单查看");
        income.findViewById(R.id.t_sk_select_by_tip_status_pop).performClick();
        AppRun.tapFront(income, "已结束");
        ListView sold = ((PullToRefreshListView) income.findViewById(R.id.plv_focus_person_list)).getRefreshableView();
        // The filtered list must hold exactly one row, ORD1003, and that row must read as ended.
        assertTrue(AppRun.until(() -> BuyCourseTest.count(sold) == 1
                && "已结束".equals(BuyCourseTest.row(sold, 0, R.id.tv_teacher_status))
                && "订单编号   ORD1003".equals(BuyCourseTest.row(sold, 0, R.id.tv_order_id)), 10000));
    }
}
