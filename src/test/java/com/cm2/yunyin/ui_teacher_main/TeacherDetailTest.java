/*
 * Exercises the teacher's page in two modes. As a student, it is opened from the Find tab and used
 * to follow, comment, report, share, view evaluations and pictures, and start buying. In the
 * teacher's own mode, it is opened from the Me tab and used to add and delete an experience with a
 * photo. Further tests cover guests and non-buyers, and a new uncertified teacher. start() reloads
 * the server and logs in, and teacherPage() builds the page directly, so whether a page sees a
 * logged-in user depends on the last start() call. Each step is checked on screen and through the
 * last request of its kind recorded by the server.
 */
package com.cm2.yunyin.ui_teacher_main;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.pay.ImageActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_buy_course.activity.OtherBuyCourseActivity;
import com.cm2.yunyin.ui_my_courses.activity.MyCoursesActivity;
import com.cm2.yunyin.ui_teacher_main.activity.AddExperienceActivity;
import com.cm2.yunyin.ui_teacher_main.activity.AllEvaluationActivity;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher's page: as a student sees it, and in the teacher's own mode. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailTest {
    /**
     * Set by start() or directly by a test; teacherPage() does not load the server itself, so the
     * field must be set before it is called.
     */
    private BackendStandIn server;

    /** The main screen after the start, logged in with the account's token. */
    private Activity start(String phone) throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        return AppRun.start(server, phone);
    }

    /** The teacher's page as the Find tab's list opens it. */
    private Activity teacherPage(String id) throws Exception {
        // Built from an intent carrying only the teacher's id; the page runs as whichever user the
        // last start() logged in, or as a guest if there was none.
        Activity page = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("id", id)).setup().get();
        // The result of shows is not asserted; it serves as a wait for the name to appear, and
        // settle then lets the remaining loading finish.
        AppRun.shows(page, "李明");
        AppRun.settle();
        return page;
    }

    /** The names under the page's student icons. */
    private static java.util.List<String> students(Activity page) {
        ViewGroup icons = page.findViewById(R.id.rv_student_icon);
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; i < icons.getChildCount(); i++) {
            names.add(((TextView) icons.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Sends a full Enter press, down then up, to the screen, which reaches whichever view has
     * focus; the comment tests use this to send.
     */
    private static void pressEnter(Activity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static void share(Activity page, int platform) throws Exception {
        // Taps the given platform in the most recent popup window and waits for the success toast.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(platform).performClick();
        AppRun.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** A photo from the gallery, delivered as the image picker hands it back (result 1004 with the chosen items). */
    private static void choosePhoto(Activity screen, String name) throws Exception {
        ((GridView) screen.findViewById(R.id.gv_issue_img_select)).getChildAt(0).findViewById(R.id.iv_img).performClick();
        AppRun.idle(200);
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机相册");
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), name);
        Files.copy(new File("stubs/server/data/upload/teacher1.png").toPath(), photo.toPath());
        ImageItem chosen = new ImageItem();
        chosen.path = photo.getPath();
        // The result code 1004 and the extra_result_items list of ImageItem are how the picker's
        // answer is delivered, as the method's comment says.
        shadowOf(screen).receiveResult(gallery, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(chosen))));
    }

    @Test
    public void studentOpensATeacherFromFindFollowsCommentsReportsSharesAndBuys() throws Exception {
        Activity main = start("13800000002");
        ((RadioButton) main.findViewById(R.id.radio_find)).performClick();
        AppRun.idle(2000);
        // The Find tab is given time to load before the teacher's name is tapped.
        AppRun.tap(main, "李明");
        Activity page = AppRun.next(main, 10000);
        assertTrue(page instanceof TeacherDetailActivity);
        assertTrue(AppRun.shows(page, "李明", "十年钢琴教学经验", "钢琴入门课", "全国青少年钢琴比赛评委",
                "学员与评价(2条)", "李老师讲得很细致", "音乐人李明的故事", "王芳"));
        // The student icons list the students who bought from this teacher, in the order shown.
        assertTrue(AppRun.until(() -> students(page).equals(Arrays.asList("张小雨", "王小明")), 10000)); // who bought from 李明
        // Opening the page also records a view, with the teacher's id U100001.
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_TeacherAddViewCount) != null, 10000);
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_TeacherAddViewCount).info.getString("teacherId"));

        // The follow label toggles between two string resources. Following sends OPT_Like and
        // unfollowing sends OPT_CancleLike, both with the teacher's id.
        TextView follow = page.findViewById(R.id.tv_collect);
        follow.performClick();
        AppRun.until(() -> follow.getText().toString().equals(page.getString(R.string.iv_collected)), 10000);
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_Like).info.getString("parentId"));
        assertEquals(page.getString(R.string.iv_collected), follow.getText().toString());
        follow.performClick();
        AppRun.until(() -> follow.getText().toString().equals(page.getString(R.string.iv_collect)), 10000);
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_CancleLike).info.getString("parentId"));
        assertEquals(page.getString(R.string.iv_collect), follow.getText().toString());

        AppRun.tap(page, "写评价");
        // The comment input bar only appears after the write-evaluation tap.
        AppRun.until(() -> page.findViewById(R.id.ll_input_comment).isShown(), 10000);
        assertTrue(page.findViewById(R.id.ll_input_comment).isShown());
        // Robolectric is given the focus explicitly so that the Enter presses reach the comment
        // input.
        shadowOf(page).setCurrentFocus(page.findViewById(R.id.et_comment));
        pressEnter(page);
        // Enter on an empty input is refused locally with a toast.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        ((EditText) page.findViewById(R.id.et_comment)).setText("讲解清楚，很耐心");
        pressEnter(page);
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The comment is sent as content with the teacher's id as parentId.
        JSONObject comment = server.last(ServerInterfaceDefinition.OPT_Comment).info;
        assertEquals("讲解清楚，很耐心", comment.getString("content"));
        assertEquals("U100001", comment.getString("parentId"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The evaluation count rises from 2 to 3, and the new comment shows on the page.
        assertTrue(AppRun.shows(page, "学员与评价(3条)", "讲解清楚，很耐心"));

        // Report opens a popup; its report item opens a confirmation dialog; confirming sends the
        // report. The report carries the text of the newest comment.
        page.findViewById(R.id.iv_report).performClick();
        page.findViewById(R.id.iv_pop_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppRun.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("讲解清楚，很耐心", server.last(ServerInterfaceDefinition.OPT_ReportContent).info.getString("content"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_share_top).performClick();
        share(page, R.id.ll_share_wx);

        AppRun.tap(page, "查看全部评价");
        // The all-evaluations screen shows an evaluation that the page itself does not show.
        assertTrue(AppRun.shows(AppRun.next(page, 10000), "孩子很喜欢上课"));
        ((ViewGroup) page.findViewById(R.id.rv_picture)).getChildAt(0).performClick();
        // Tapping the first picture opens ImageActivity.
        assertTrue(AppRun.next(page, 10000) instanceof ImageActivity);

        AppRun.tap(page, "购买课程");
        // The buy, trial and more-courses taps are checked only through the intents they start;
        // the screens themselves are not launched.
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(NormalBuyCourseActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("C100001", buy.getStringExtra("courseId"));
        AppRun.tap(page, "试课");
        Intent trial = shadowOf(page).getNextStartedActivity();
        assertEquals(OtherBuyCourseActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("U100001", trial.getStringExtra("teacherId"));
        AppRun.tap(page, "查看更多");
        Intent courses = shadowOf(page).getNextStartedActivity();
        assertEquals(MyCoursesActivity.class.getName(), courses.getComponent().getClassName());
        // The default of true means the test only passes if isTeacher is explicitly set to false.
        assertFalse(courses.getBooleanExtra("isTeacher", true));
    }

    @Test
    public void teacherAddsAnExperienceWithAPhotoAndDeletesIt() throws Exception {
        // A teacher account opens its own page from the Me tab, which puts the page in the
        // teacher's own mode.
        Activity main = start("13800000003");
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        AppRun.idle(2000);
        main.findViewById(R.id.rl_frag_mine_teacher_show).performClick();
        Activity page = AppRun.next(main, 10000);
        assertTrue(page instanceof TeacherDetailActivity);
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_TeacherDetail) != null, 10000);
        // The detail request asks for the logged-in user's own id, as stored in the server's
        // account record.
        assertEquals(server.account("13800000003").getJSONObject("user").getString("id"),
                server.last(ServerInterfaceDefinition.OPT_TeacherDetail).info.getString("id"));
        // Only this teacher's evaluations and content appear, none of the other teacher's.
        assertTrue(AppRun.shows(page, "学员与评价(2条)", "王老师的小提琴课很有趣", "小提琴大师课回放")
                && !AppRun.texts(page).contains("李老师讲得很细致") && !AppRun.texts(page).contains("音乐人李明的故事"));
        assertTrue(AppRun.until(() -> students(page).equals(Arrays.asList("张小雨")), 10000));

        AppRun.tap(page, "添加经历");
        Activity add = AppRun.next(page, 10000);
        assertTrue(add instanceof AddExperienceActivity);
        add.findViewById(R.id.tv_date).performClick();
        // Finishing the date dialog without changes accepts the date it shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        ((EditText) add.findViewById(R.id.et_introduce)).setText("钢琴独奏音乐会");
        ((EditText) add.findViewById(R.id.et_desc)).setText("在北京音乐厅演奏肖邦");
        choosePhoto(add, "concert.png");
        add.findViewById(R.id.tv_submit).performClick();
        // The photo upload comes before the experience request, so this wait is given a longer
        // limit of 20000.
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_AddExperience) != null, 20000);
        AppRun.settle();
        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_AddExperience).info;
        assertEquals("钢琴独奏音乐会", sent.getString("sketch"));
        assertEquals("在北京音乐厅演奏肖邦", sent.getString("particulars"));
        // The experience's first image is the address the server returned for the uploaded file,
        // so it must end with that file's recorded name.
        assertTrue(sent.getJSONArray("images").getString(0).endsWith(server.last(BackendStandIn.UPLOAD).fields.get("file")));

        // Dismissing the success dialog closes the add screen.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        AppRun.idle(100);
        assertTrue(add.isFinishing());
        // The add screen was started for a result; handing the page RESULT_OK makes it reload the
        // experience list, which now shows the new entry.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(AppRun.shows(page, "钢琴独奏音乐会"));

        ((ViewGroup) page.findViewById(R.id.rv_experience)).getChildAt(0).findViewById(R.id.iv_operate).performClick();
        AppRun.idle(200);
        AppRun.tap(page, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_DelExperience) != null, 10000);
        AppRun.settle();
        // E3001 is the id the server gave the experience just added.
        assertEquals("E3001", server.last(ServerInterfaceDefinition.OPT_DelExperience).info.getString("id"));
        // With that experience gone, the page shows its empty-list message.
        assertTrue(AppRun.shows(page, "还没有添加专业经历") && !AppRun.texts(page).contains("钢琴独奏音乐会"));

        AppRun.tap(page, "分享主页");
        share(page, R.id.ll_share_moments);
    }

    @Test
    public void guestsAreSentToLoginAndOnlyABuyerMayComment() throws Exception {
        // No start() call is made, so the page that follows runs as a guest.
        server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity page = teacherPage("U100001");
        page.findViewById(R.id.tv_collect).performClick();
        // For a guest, both follow and write-evaluation open login, and nothing is sent.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        AppRun.tap(page, "写评价");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.last(ServerInterfaceDefinition.OPT_Like));

        // start() replaces the server and logs in a student who has bought no course from this
        // teacher.
        start("13800000004"); // 刘洋 bought no course of 李明's
        page = teacherPage("U100001");
        AppRun.tap(page, "写评价");
        AppRun.until(() -> "您还没有购买该老师课程，您不能评论".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("您还没有购买该老师课程，您不能评论", ShadowToast.getTextOfLatestToast());
        // That student is refused with a toast, and the comment input stays hidden.
        assertFalse(page.findViewById(R.id.ll_input_comment).isShown());
    }

    @Test
    public void anUncertifiedTeacherCannotAddExperiencesAndAnIncompleteOneIsNotSent() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        server.register("13900000003", "x", "0", new JSONObject()); // a new teacher: not certified, no students or experiences
        Activity main = AppRun.start(server, "13900000003");
        assertTrue(AppRun.next(main, 10000) instanceof BaseMessageActivity); // asked for a profile first
        Activity page = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent(main, TeacherDetailActivity.class).putExtra("isTeacher", true)).setup().get();
        // An uncertified teacher is offered the apply-for-certification option on the page.
        assertTrue(AppRun.shows(page, "申请认证"));
        // The student total is checked as a substring, because it shares its line with other text.
        assertTrue(AppRun.until(() -> AppRun.texts(page).stream().anyMatch(t -> t.contains("累计学员0名")), 10000));
        AppRun.tap(page, "添加经历");
        // Adding an experience is refused with a toast, and no screen is started.
        assertEquals("请认证后再添加经历", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Built directly with only an introduction and a photo, leaving the description and the
        // date unset.
        Activity add = Robolectric.buildActivity(AddExperienceActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_introduce)).setText("钢琴独奏音乐会");
        choosePhoto(add, "draft.png");
        add.findViewById(R.id.tv_submit).performClick();
        AppRun.idle(1000);
        // The incomplete form is stopped before anything is sent: neither the photo upload nor the
        // experience request was recorded.
        assertNull(server.last(BackendStandIn.UPLOAD));
        assertNull(server.last(ServerInterfaceDefinition.OPT_AddExperience));
    }
}
