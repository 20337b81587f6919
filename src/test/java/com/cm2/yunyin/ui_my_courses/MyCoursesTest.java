package com.cm2.yunyin.ui_my_courses;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_authentic.AuthenticActivity;
import com.cm2.yunyin.ui_my_courses.activity.CoursePublishActivity;
import com.cm2.yunyin.ui_my_courses.activity.CreateNewCourseActivity;
import com.cm2.yunyin.ui_my_courses.activity.MyCoursesActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's courses: publishing, course times, taking courses offline and back; the auth, empty and student views. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {
    private static final String COURSES = ServerInterfaceDefinition.OPT_GET_MY_COURSE_LIST + "@teacherId=U100001";
    /**
     * Set by start and read by count and the tests, so start has to run first in each test.
     */
    private BackendStandIn server;

    /** The main screen, logged in by token as the given account, whose profile holds a picture and an introduction. */
    private Activity start(String phone) throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // fluentPut returns the same object, so both fields land on the account's user record
        // before the login reads it.
        server.account(phone).getJSONObject("user").fluentPut("describe", "十年钢琴教学经验").put("img", "teacher1.png");
        return AppRun.start(server, phone);
    }

    /** My courses, opened from the Me tab's course button, once they show these texts. */
    private static Activity myCourses(Activity main, String... shown) throws Exception {
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        // The course button sits in the Me fragment, which appears only after the tab click, so
        // the wait checks that it exists and is shown before it is clicked.
        assertTrue(AppRun.until(() -> main.findViewById(R.id.rl_frag_mine_teacher_course_manager) != null
                && main.findViewById(R.id.rl_frag_mine_teacher_course_manager).isShown(), 10000));
        main.findViewById(R.id.rl_frag_mine_teacher_course_manager).performClick();
        Activity courses = AppRun.next(main, 10000);
        // The texts the caller passes are what prove which view of My courses opened: list,
        // unverified or empty.
        assertTrue(AppRun.shows(courses, shown));
        return courses;
    }

    @Test
    public void teacherPublishesACourseChangesTimesAndTakesOneOfflineAndBack() throws Exception {
        Activity courses = myCourses(start("13800000001"), "钢琴入门课", "钢琴试听课");
        // The third stub course is absent here because it appears only among the offline courses
        // further down.
        assertFalse(AppRun.texts(courses).contains("乐理基础课"));

        AppRun.tapFront(courses, "发布课程");
        Activity create = AppRun.next(courses, 10000);
        ((EditText) create.findViewById(R.id.courses_name_edittext)).setText("小提琴进阶课");
        ((EditText) create.findViewById(R.id.courses_describe_edittext)).setText("考级曲目精讲");
        ((EditText) create.findViewById(R.id.courses_price_edittext)).setText("300");
        // The subject opens a separate instrument picker; the category is tapped before the
        // instrument, and going back returns the choice to the create screen.
        create.findViewById(R.id.courses_subject_tv).performClick();
        Activity instruments = AppRun.next(create, 10000);
        AppRun.tapFront(instruments, "弦乐");
        AppRun.tapFront(instruments, "小提琴");
        AppRun.back(create, instruments);
        // The course package, one press of the plus button and home visits set the count and the
        // mode that are checked in the request below.
        AppRun.tapFront(create, "课程包");
        AppRun.tapFront(create, "＋");
        AppRun.tapFront(create, "教师上门");
        AppRun.tapFront(create, "发布");
        Activity published = AppRun.next(create, 10000);
        assertTrue(published instanceof CoursePublishActivity);
        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_CREATE_COURSE).info;
        assertEquals("小提琴进阶课", sent.getString("name"));
        // The request must carry the picked instrument's type id 40, a count of 6 after the single
        // plus press, and mode 1 for home visits.
        assertEquals("40", sent.getString("typeId"));
        assertEquals("6", sent.getString("courseCount"));
        assertEquals(1, sent.getIntValue("courseMode"));
        // Counting list requests before going back lets the wait below prove that exactly one new
        // fetch happened on return.
        int listed = count(ServerInterfaceDefinition.OPT_GET_MY_COURSE_LIST);
        published.findViewById(R.id.iv_back_imageView).performClick();
        AppRun.back(create, published);
        AppRun.back(courses, create);
        // listed + 1 means returning to My courses fetched the list once more, and the new course
        // then shows with its instrument.
        assertTrue(AppRun.until(() -> count(ServerInterfaceDefinition.OPT_GET_MY_COURSE_LIST) == listed + 1, 10000));
        assertTrue(AppRun.shows(courses, "小提琴进阶课", "小提琴", "钢琴入门课"));

        AppRun.tapFront(courses, "修改");
        // The time grid is nested inside the editor view, and its cells are addressed by child
        // position.
        GridView times = (GridView) courses.findViewById(R.id.can_usetime_view).findViewById(R.id.gridview);
        // At least 17 cells must exist before cell 16 is touched.
        assertTrue(AppRun.until(() -> times.getChildCount() > 16, 10000));
        // Cells 8 and 16 are toggled; confirming must then send courseTime as 10,19, the values
        // those two cells stand for.
        times.getChildAt(8).findViewById(R.id.status_view).performClick();
        times.getChildAt(16).findViewById(R.id.status_view).performClick();
        courses.findViewById(R.id.ok_view).performClick();
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_UPDATE_COURSE_TIME, "courseTime", "10,19"));

        AppRun.tapFront(courses, "下架");
        AppRun.tapFront(courses, "确认");
        // Taking the course offline sends its id with status 1; the exact JSON check also proves
        // that no other field is sent.
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_OFFLINE_COURSE, "id", "C3001"));
        assertEquals("{\"id\":\"C3001\",\"status\":1}", server.last(ServerInterfaceDefinition.OPT_OFFLINE_COURSE).info.toJSONString());
        assertTrue(AppRun.until(() -> !AppRun.texts(courses).contains("小提琴进阶课"), 10000)); // its answer: the list again, without it

        AppRun.tapFront(courses, "查看已下架课程");
        // The offline screen lists the course just taken down together with the course that was
        // already offline.
        Activity offline = AppRun.next(courses, 10000);
        assertTrue(AppRun.shows(offline, "乐理基础课", "小提琴进阶课"));
        AppRun.tapFront(offline, "重新上架");
        // Putting it back uses the same endpoint with status 0; the wait watches the status
        // because the status 1 call stays the last one until the new call lands.
        assertTrue(AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_OFFLINE_COURSE).info.getIntValue("status") == 0, 10000));
        assertEquals("{\"id\":\"C3001\",\"status\":0}", server.last(ServerInterfaceDefinition.OPT_OFFLINE_COURSE).info.toJSONString());

        AppRun.login(server, "13800000002"); // a student opens the teacher's page: its courses carry the times kept
        // The teacher page is built directly, with the teacher's id as its extra, under the
        // student's login.
        Activity page = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent(courses, TeacherDetailActivity.class).putExtra("id", "U100001")).setup().get();
        assertTrue(AppRun.shows(page, "李明"));
        AppRun.tap(page, "查看更多");
        assertEquals("10,19", shadowOf(page).getNextStartedActivity().getStringExtra("coursetime"));
    }

    @Test
    public void unauthenticatedAndEmptyViewsThePriceRuleAndTheStudentsView() throws Exception {
        Activity main = start("13800000001");
        // A teacher detail answer with educationStatus 0 makes My courses show the unverified view
        // with its prompt.
        server.answer(ServerInterfaceDefinition.OPT_TeacherDetail, "{\"errCode\":0,\"msg\":\"ok\",\"user\":{\"educationStatus\":\"0\"}}");
        Activity unauthenticated = myCourses(main, "现在去认证");
        AppRun.tapFront(unauthenticated, "发布课程");
        // While the teacher is unverified, publishing is refused with a toast and no create
        // screen.
        assertEquals("请先认证", ShadowToast.getTextOfLatestToast());
        AppRun.tapFront(unauthenticated, "现在去认证");
        // Only the intent that was started is checked; the authentication screen itself is not
        // built.
        assertEquals(AuthenticActivity.class.getName(), shadowOf(unauthenticated).getNextStartedActivity().getComponent().getClassName());

        // Status 1 with an empty list gives the empty view; both answers stay in force for the
        // next myCourses call on the same main screen.
        server.answer(ServerInterfaceDefinition.OPT_TeacherDetail, "{\"errCode\":0,\"msg\":\"ok\",\"user\":{\"educationStatus\":\"1\"}}");
        server.answer(COURSES, "{\"errCode\":0,\"msg\":\"ok\",\"list\":[]}");
        Activity empty = myCourses(main, "您还没有发布课程，发布课程让学员快速发现你");
        empty.findViewById(R.id.empty_view).findViewById(R.id.publish_view).performClick();
        // The empty view's publish button first asks for agreement, and only after that does the
        // create screen open.
        AppRun.tapFront(empty, "同意");
        Activity create = AppRun.next(empty, 10000);
        ((EditText) create.findViewById(R.id.courses_name_edittext)).setText("钢琴进阶课");
        create.findViewById(R.id.courses_subject_tv).performClick();
        Activity instruments = AppRun.next(create, 10000);
        AppRun.tapFront(instruments, "钢琴");
        AppRun.back(create, instruments);
        ((EditText) create.findViewById(R.id.courses_describe_edittext)).setText("考级曲目精讲");
        ((EditText) create.findViewById(R.id.courses_price_edittext)).setText("40");
        AppRun.tapFront(create, "发布");
        // A price of 40 is below the 50 minimum, so publishing stops at the toast.
        assertEquals("课程单价请勿低于50元！", ShadowToast.getTextOfLatestToast());

        AppRun.login(server, "13800000002");
        // As the student, My courses is opened as the teacher page opens it, with isTeacher false
        // and the saved times.
        Intent fromTeacherPage = new Intent(main, MyCoursesActivity.class).putExtra("teacherid", "U100001")
                .putExtra("teachername", "李明").putExtra("coursetime", "10,19").putExtra("isTeacher", false);
        // The stub list file is read back as UTF-8 and replaces the empty list answer set earlier.
        server.answer(COURSES, new String(java.nio.file.Files.readAllBytes(new File(
                "stubs/server/data/course/myCourseList.json").toPath()), "UTF-8"));
        Activity student = Robolectric.buildActivity(MyCoursesActivity.class, fromTeacherPage).setup().get();
        assertTrue(AppRun.shows(student, "李明教师的课程", "购买课程", "试课"));
        List<String> shown = AppRun.texts(student);
        // The student view must have no edit, offline or publish controls.
        assertFalse(shown.contains("编辑") || shown.contains("下架") || shown.contains("发布课程"));
        // The list request carries the logged-in student's id as studentId.
        assertEquals("U100002", server.last(ServerInterfaceDefinition.OPT_GET_MY_COURSE_LIST).info.getString("studentId"));
    }

    private int count(String path) {
        int n = 0;
        for (BackendStandIn.Recorded r : server.requests()) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }
}
