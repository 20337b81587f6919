/*
 * Covers the old lesson list of several student accounts on one backend object seeded from
 * stubs/server/data. The private helpers open the list for a logged-in phone, open one row, and
 * review the teacher from a detail screen. Teacher-side actions such as sign-in, course publishing
 * and refusal run first, and the student screens are then checked for their effect. Each test
 * asserts the request fields the server records and reopens screens to show that the change was
 * kept. The system property set in one test is cleared after every test.
 */
package com.cm2.yunyin.ui_user.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_my_courses.activity.CreateNewCourseActivity;
import com.cm2.yunyin.ui_teacher_main.activity.AllEvaluationActivity;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonDetailAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonDetailRightAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonEvaAct;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old lessons of a student: each student's own orders and buys, a lesson's teacher reviewed, a teacher's sign-in confirmed, a used-up course ended and its teacher reviewed. */
@RunWith(RobolectricTestRunner.class)
public class MyLessonTest {

    @After
    public void noPlace() {
        // One test sets this location property, and clearing it keeps later tests in the same JVM
        // from starting with that location.
        System.clearProperty("yunyin.location");
    }

    /** The student's lessons, as the old Mine tab opens them. */
    private static Activity lessons(BackendStandIn server, String phone) throws Exception {
        // Logs in first, because the activity is built afterwards and reads whichever account is
        // current at that moment.
        AppRun.login(server, phone);
        return Robolectric.buildActivity(MyLessonAct.class).setup().get();
    }

    /** Taps the lesson at this place of the list (its pull header comes first), once it is listed. */
    private static Activity open(Activity lessons, int index) throws Exception {
        // The pull-to-refresh widget wraps a plain ListView, and the header and footer views are
        // left out of the row count below.
        ListView list = ((PullToRefreshListView) lessons.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits until the data row exists: index 3 needs at least four data rows besides headers
        // and footers.
        assertTrue(AppRun.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > index, 10000));
        // The position is shifted by one past the pull header, so index 3 clicks list position 4.
        list.performItemClick(null, index + 1, 0);
        return AppRun.next(lessons, 10000);
    }

    @Test
    public void eachStudentSeesTheirOwnOrdersAndBuys() throws Exception {
        // Every test reloads the seed data into a fresh server, so one test's edits never leak
        // into another.
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity lessons = lessons(server, "13800000002");
        assertTrue(AppRun.shows(lessons, "等待教师同意", "待支付", "钢琴试听课", "已上课4次", "支付￥2000", "王芳", "已上课2次", "支付￥2160"));
        // The lesson list request must carry the logged-in student's user id.
        assertEquals("U100002", server.last(ServerInterfaceDefinition.OPT_U_My_Lesson).info.getString("user_id"));
        // Index 3 is the fourth lesson row, whose detail lists two completed and paid lessons.
        Activity detail = open(lessons, 3);
        assertTrue(detail instanceof MyLessonDetailAct);
        assertTrue(AppRun.shows(detail, "教师完成第2次课程,已付款", "教师完成第1次课程,已付款"));
        // The right-hand button leads to the course's own page, with its name, length, place and
        // price.
        detail.findViewById(R.id.rl_right).performClick();
        Activity course = AppRun.next(detail, 10000);
        assertTrue(course instanceof MyLessonDetailRightAct);
        assertTrue(AppRun.shows(course, "小提琴基础课", "持琴、运弓与音阶", "12节", "学生上门", "海淀区学院路5号", "￥2160.00"));
        review(detail, "运弓进步了");
        // A review of a single lesson is keyed by the lesson id, unlike the ended-course review
        // below, which is keyed by study_id.
        assertEquals("L100023", server.last(ServerInterfaceDefinition.OPT_U_My_Lesson_Eva_Submit_Single).info.getString("id"));
        // The new review is read back from the teacher's review list under that teacher's id.
        assertTrue(AppRun.shows(reviews("U100003"), "运弓进步了"));

        // A second student on the same server sees only their own order, and none of the first
        // student's courses.
        Activity other = lessons(server, "13800000004");
        assertTrue(AppRun.shows(other, "王芳", "小提琴试听课", "等待教师同意"));
        assertFalse(AppRun.texts(other).contains("钢琴入门课"));
    }

    @Test
    public void theTeachersSignInIsConfirmed_aUsedUpCourseIsEndedAndItsTeacherReviewed() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // A fixed location is supplied through this property before the app starts; the @After
        // method removes it.
        System.setProperty("yunyin.location", "39.98,116.31,北京市,北京市,海淀区,中关村大街");
        Activity main = AppRun.start(server, "13800000001");
        ((RadioButton) main.findViewById(R.id.radio_give)).performClick();
        // The teacher's tab lists two lessons to sign; the test waits until both sign buttons
        // exist.
        assertTrue(AppRun.until(() -> AppRun.views(main.getWindow().getDecorView(), R.id.btn_sign_class).size() == 2, 10000));
        AppRun.views(main.getWindow().getDecorView(), R.id.btn_sign_class).get(0).performClick();
        AppRun.tapFront(main, "确认签到");
        // The first button signs in directly after a confirm, and the next screen reports the
        // student and lesson number.
        assertTrue(AppRun.shows(AppRun.next(main, 10000), "签到成功", "张小雨的钢琴入门课(第5节)"));
        AppRun.views(main.getWindow().getDecorView(), R.id.btn_sign_class).get(1).performClick();
        // The second button opens a chooser screen instead, where a course is picked before the
        // confirm.
        Activity chose = AppRun.next(main, 10000);
        AppRun.tapFront(chose, "钢琴入门课");
        AppRun.tapFront(chose, "确认签到");
        assertTrue(AppRun.shows(AppRun.next(chose, 10000), "王小明的钢琴入门课(第10节)"));

        // After the teacher's sign-in, the student's third row offers a confirm for the completed
        // fifth lesson.
        Activity detail = open(lessons(server, "13800000002"), 2);
        assertTrue(AppRun.shows(detail, "教师已完成第5次课", "确认上课"));
        AppRun.tap(detail, "确认上课");
        assertTrue(AppRun.shows(detail, "教师完成第5次课程,已付款"));
        // Confirming records a sign-confirm request whose "type" field is "2".
        assertEquals("2", server.last(ServerInterfaceDefinition.OPT_U_My_Lesson_Sign_Confirm).info.getString("type"));
        // Reopening from a freshly built list shows that the confirmation is stored on the server,
        // not only on screen.
        assertTrue(AppRun.shows(open(lessons(server, "13800000002"), 2), "教师完成第5次课程,已付款"));

        // This student's paid lessons are used up, so the list already marks the course as ended.
        Activity lessons = lessons(server, "13800000007");
        assertTrue(AppRun.shows(lessons, "课程已结束", "已上课4次"));
        Activity ended = open(lessons, 0);
        assertTrue(AppRun.shows(ended, "已支付的课时已上完，请选择继续支付或结业", "已上课10次"));
        AppRun.tap(ended, "结业");
        assertTrue(AppRun.shows(ended, "课程已结束"));
        // Ending the course sends its study id; BuyCourseTest.readsEnded then checks the same
        // ending from the order side.
        assertEquals("B100002", server.last(ServerInterfaceDefinition.OPT_U_My_Lesson_Do_End).info.getString("study_id"));
        assertTrue(AppRun.shows(open(lessons(server, "13800000007"), 0), "课程已结束"));
        BuyCourseTest.readsEnded(server, "13800000007", "ORD1003");

        // A review after ending goes through the history endpoint and is keyed by study_id.
        review(ended, "十节课进步很大");
        assertEquals("B100002", server.last(ServerInterfaceDefinition.OPT_U_My_Lesson_Eva_Submit_History).info.getString("study_id"));
        assertTrue(AppRun.shows(reviews("U100001"), "王小明", "十节课进步很大"));
    }

    @Test
    public void aLessonItsTeacherRefusedShowsItsPricePerLesson() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // 赵磊 publishes a single lesson at 90.5 yuan, given at the student's home
        AppRun.login(server, "13800000005");
        // The teacher publishes a new course through the create screen, with the instrument picked
        // in a child screen.
        Activity create = Robolectric.buildActivity(CreateNewCourseActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.courses_name_edittext)).setText("古筝进阶课");
        create.findViewById(R.id.courses_subject_tv).performClick();
        Activity instruments = AppRun.next(create, 10000);
        AppRun.tapFront(instruments, "弦乐");
        AppRun.tapFront(instruments, "古筝");
        AppRun.back(create, instruments);
        ((EditText) create.findViewById(R.id.courses_describe_edittext)).setText("名曲精讲");
        ((EditText) create.findViewById(R.id.courses_price_edittext)).setText("90.5");
        // The course is published with the teacher-home mode, which is shown later in the refused
        // lesson's line.
        AppRun.tapFront(create, "教师上门");
        AppRun.tapFront(create, "发布");
        assertTrue(AppRun.next(create, 10000) != null);

        // 张小雨 buys and pays it, 赵磊 refuses her
        AppRun.login(server, "13800000002");
        // Sets the status that the next payment call returns, before the purchase flow calls it.
        PayTask.setNextResultStatus("9000");
        BuyCourseTest.buyAndPay(BuyCourseTest.open(NormalBuyCourseActivity.class, "C3001", false), R.id.layout_pay_zhifubao);
        Activity income = BuyCourseTest.fromMe(AppRun.start(server, "13800000005"), R.id.rl_frag_mine_teacher_income);
        // Switching the income screen from the by-lesson-time view to the by-order view exposes
        // the refuse button for the new order.
        AppRun.tapFront(income, "按上课时间查看");
        AppRun.tapFront(income, "按订单查看");
        AppRun.tapFront(income, "拒绝");
        AppRun.tapFront(income, "确认");
        assertTrue(AppRun.shows(income, "已取消"));

        // Once refused, the lesson row shows the course name, mode and price per lesson instead of
        // a total, next to the student's other rows.
        assertTrue(AppRun.shows(lessons(server, "13800000002"), "赵磊", "古筝进阶课  教师上门  ￥90.5/次", "王芳", "支付￥2160"));
    }

    /** Reviews the teacher from the lesson's detail: no tag is refused, the second tag with the comment is kept. */
    private static void review(Activity detail, String comment) throws Exception {
        // Only the detail's teacher-review button leads to the review screen.
        detail.findViewById(R.id.ll_eva_teacher).performClick();
        Activity evaluate = AppRun.next(detail, 10000);
        assertTrue(evaluate instanceof MyLessonEvaAct);
        assertTrue(AppRun.shows(evaluate, "耐心", "专业"));
        // Submitting before any tag is picked must only toast and leave the screen open.
        evaluate.findViewById(R.id.tv_submit).performClick();
        assertEquals("请您选择对教师的印象", ShadowToast.getTextOfLatestToast());
        GridView tags = evaluate.findViewById(R.id.gv_eva_type);
        // The tag at position 1, the second, is clicked with its own child view, as a real tap
        // would pass it.
        tags.performItemClick(tags.getChildAt(1), 1, 0);
        ((EditText) evaluate.findViewById(R.id.et_content)).setText(comment);
        evaluate.findViewById(R.id.tv_submit).performClick();
        // The toast and the finishing are waited for together, because the screen closes only
        // after the server accepts.
        assertTrue(AppRun.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()) && evaluate.isFinishing(), 10000));
    }

    /** The teacher's reviews, as the current teacher page lists them. */
    private static Activity reviews(String teacherId) {
        // The review list reads the teacher from the "id" extra, so any teacher's reviews can be
        // opened without logging in as that teacher.
        return Robolectric.buildActivity(AllEvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllEvaluationActivity.class).putExtra("id", teacherId)).setup().get();
    }
}
