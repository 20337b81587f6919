package com.cm2.yunyin.ui_musician.course;

import android.app.Activity;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.course.activity.MineCoursesOrdersActivity;
import com.cm2.yunyin.ui_musician.course.activity.MySendCoursersListActivity;
import com.cm2.yunyin.ui_musician.course.activity.SendMyCoursersActivity;
import com.cm2.yunyin.ui_musician.main.fragment.TuitionFragment;
import com.cm2.yunyin.ui_musician.student.activity.StudentClassRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L5, the old teaching tab: its course summary, its students, the published courses, editing and saving one, the course orders, a student's class record; another teacher's own. */
@RunWith(RobolectricTestRunner.class)
public class OldTeachingTabTest {

    private static void save(Activity course) {
        course.findViewById(R.id.bt_save_courser).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
    }

    @Test
    public void aPublishedCourseIsEditedAndSaved() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity main = AppRun.oldTab(new TuitionFragment());
        assertTrue(AppRun.shows(main, "3200.0", "已发布课程2个", "已有3条订课记录"));
        AppRun.tap(main, "学生");
        assertTrue(AppRun.shows(main, "张小雨", "第5节(共10节)", "王小明", "第10节(共10节)", "第5节(共8节)"));
        AppRun.tap(main, "张小雨");
        Activity record = AppRun.next(main, 3000);
        assertTrue(record instanceof StudentClassRecordActivity);
        assertTrue(AppRun.shows(record, "张小雨", "钢琴入门课", "800.0", "第4节课 已签到"));
        assertEquals("B100001", server.last(ServerInterfaceDefinition.OPT_M_GETStudyingStudentRecord).info.getString("studyId"));
        AppRun.tap(main, "课程");

        main.findViewById(R.id.ll_header_bt_sendcourse).performClick();
        Activity courses = AppRun.next(main, 3000);
        assertTrue(courses instanceof MySendCoursersListActivity);
        assertTrue(AppRun.shows(courses, "钢琴入门课", "乐理基础"));
        courses.findViewById(R.id.ll_item_mysendcourser_edit).performClick();
        Activity course = AppRun.next(courses, 3000);
        assertTrue(course instanceof SendMyCoursersActivity);
        EditText name = course.findViewById(R.id.et_sendcourser_coursername);
        assertEquals("钢琴入门课", name.getText().toString());
        name.setText("");
        save(course);
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());

        name.setText("钢琴进阶课");
        Thread.sleep(1000); // the screen takes one save a second
        save(course);
        assertTrue(AppRun.until(() -> "课程保存成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        BackendStandIn.Recorded saved = server.last(ServerInterfaceDefinition.OPT_M_LessonEdit);
        assertEquals("L1", saved.info.getString("lessonId"));
        assertEquals("钢琴进阶课", saved.info.getString("lessonName"));

        main.findViewById(R.id.ll_header_bt_buycourses).performClick();
        Activity orders = AppRun.next(main, 3000);
        assertTrue(orders instanceof MineCoursesOrdersActivity);
        assertTrue(AppRun.shows(orders, "留言：周末上课", "留言：想先试听一节", "进行中", "已结束"));

        AppRun.login(server, "13800000003");
        Activity other = AppRun.oldTab(new TuitionFragment());
        assertTrue(AppRun.shows(other, "360.0", "已有1条订课记录"));
        AppRun.tap(other, "学生");
        assertTrue(AppRun.shows(other, "张小雨", "第3节(共12节)"));
        assertFalse(AppRun.texts(other).contains("王小明"));
    }
}
