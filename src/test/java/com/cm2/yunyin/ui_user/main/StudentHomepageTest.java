/*
 * Tests the student homepage against a BackendStandIn loaded from stubs/server/data.
 * signedByLiMing first has a teacher account sign a lesson, so that the student account
 * 13800000002 has a lesson to confirm on her own homepage. The first test then likes, comments on
 * and reports her mood, posts a mood with a photo, confirms the lesson and checks her teachers
 * tab. The second views another student's homepage without logging in. Requests are checked
 * through server.last(op), the latest recorded call of an operation; the order of steps matters
 * because each screen reads back what earlier steps left on the server.
 */
package com.cm2.yunyin.ui_user.main;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_user.main.activity.IssueMoodAct;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's own homepage: moods with comments, likes and reports, posting a mood with a photo, her lessons with a sign-in confirmed, her teachers. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomepageTest {

    /** 李明 signs his first student's (张小雨's) next lesson, 第5节 of 钢琴入门课, on his teaching tab; his main screen. */
    public static Activity signedByLiMing(BackendStandIn server) throws Exception {
        // Starts the app logged in as 13800000001 and returns its main screen.
        Activity teacher = AppRun.start(server, "13800000001");
        ((RadioButton) teacher.findViewById(R.id.radio_give)).performClick();
        // The sign button only exists once the teaching tab's content is built, so both null and
        // hidden keep the wait going.
        assertTrue(AppRun.until(() -> teacher.findViewById(R.id.btn_sign_class) != null && teacher.findViewById(R.id.btn_sign_class).isShown(), 10000));
        teacher.findViewById(R.id.btn_sign_class).performClick();
        // The confirm button lives in a dialog, so the tap goes to the front-most window.
        AppRun.tapFront(teacher, "确认签到");
        // Signing opens a result screen naming the student, course and lesson number.
        assertTrue(AppRun.shows(AppRun.next(teacher, 10000), "签到成功", "张小雨的钢琴入门课(第5节)"));
        return teacher;
    }

    @Test
    public void studentPostsAMoodWithAPhotoAndConfirmsALesson() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity teacher = signedByLiMing(server);
        // her teacher, on her homepage, sees the lesson he signed but not her button to confirm it
        Activity hers = Robolectric.buildActivity(StudentHomepageAct.class, StudentHomepageAct.createIntent(teacher, "U100002", 1, 1)).setup().get();
        assertTrue(AppRun.shows(hers, "第5节课"));
        assertFalse(AppRun.texts(hers).contains("确认签到"));
        Activity main = AppRun.start(server, "13800000002");
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        // Gives the Mine tab time to load before its homepage entry is clicked.
        AppRun.idle(2000);
        main.findViewById(R.id.rl_frag_mine_student_home).performClick();
        Activity home = AppRun.next(main, 10000);
        assertTrue(home instanceof StudentHomepageAct);
        assertTrue(AppRun.shows(home, "张小雨", "今天终于拉完了第一首曲子", "加油！"));
        AppRun.settle();
        // A mood that exists on the server but belongs to another student must not show here.
        assertFalse(AppRun.texts(home).contains("今天练琴很开心"));

        // The first row is looked up again after every settle, since the list may rebuild its rows
        // after a refresh.
        View mood = ((ViewGroup) home.findViewById(R.id.nlv_learn_mood_list)).getChildAt(0);
        mood.findViewById(R.id.ll_item_mood_zan_btn).performClick();
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_MoodPraises) != null, 10000);
        AppRun.settle();
        // F100001 is the first mood's id; the like, comment and report requests all carry it as
        // parentId.
        assertEquals("F100001", server.last(ServerInterfaceDefinition.OPT_MoodPraises).info.getString("parentId"));
        mood = ((ViewGroup) home.findViewById(R.id.nlv_learn_mood_list)).getChildAt(0);
        mood.findViewById(R.id.ll_item_mood_comment_btn).performClick();
        // The comment input opens in a popup window, so its views are found through the latest
        // popup.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("继续努力");
        input.findViewById(R.id.tv_comment_send).performClick();
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppRun.settle();
        JSONObject comment = server.last(ServerInterfaceDefinition.OPT_Comment).info;
        assertEquals("继续努力", comment.getString("content"));
        assertEquals("F100001", comment.getString("parentId"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        mood = ((ViewGroup) home.findViewById(R.id.nlv_learn_mood_list)).getChildAt(0);
        // The checkbox reveals the report icon, and the icon sends the report.
        mood.findViewById(R.id.cb_item_mood_report).performClick();
        mood.findViewById(R.id.iv_item_mood_report).performClick();
        AppRun.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("F100001", server.last(ServerInterfaceDefinition.OPT_UserTipOffs).info.getString("parentId"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.ll_write_learn_mood).performClick();
        // Peeked, not taken, so AppRun.next can still open the screen; the intent is used later to
        // return a result to the homepage.
        Intent issueIntent = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity issue = AppRun.next(home, 10000);
        assertTrue(issue instanceof IssueMoodAct);
        ((RadioButton) issue.findViewById(R.id.rb_issue_mood_smile)).setChecked(true);
        ((EditText) issue.findViewById(R.id.et_issue_mood_content)).setText("今天练了两个小时");
        ((GridView) issue.findViewById(R.id.gv_issue_img_select)).getChildAt(0).findViewById(R.id.iv_img).performClick();
        AppRun.idle(200);
        // The photo picker offers its sources in a dialog; the gallery choice starts an activity
        // for result.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机相册");
        Intent gallery = shadowOf(issue).getNextStartedActivityForResult().intent;
        File photo = new File(issue.getCacheDir(), "practice.png");
        // Copies a fixture image into the cache so the chosen item points at a real file.
        Files.copy(new File("stubs/server/data/upload/teacher2.png").toPath(), photo.toPath());
        ImageItem chosen = new ImageItem();
        chosen.path = photo.getPath();
        // Returns the chosen item under extra_result_items with result code 1004, the form the
        // mood screen reads back.
        shadowOf(issue).receiveResult(gallery, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(chosen))));
        issue.findViewById(R.id.tv_issue_mood_btn).performClick();
        AppRun.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        JSONObject posted = server.last(ServerInterfaceDefinition.OPT_IssueMood).info;
        // The checked smile option is sent as spirit 1.
        assertEquals(1, posted.getIntValue("spirit"));
        assertEquals("今天练了两个小时", posted.getString("content"));
        // The mood's first image URL must end with the file name the upload request recorded.
        assertTrue(posted.getJSONArray("images").getString(0).endsWith(server.last(BackendStandIn.UPLOAD).fields.get("file")));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(issue.isFinishing());
        // Kept to detect a new list request by identity rather than by content.
        BackendStandIn.Recorded listed = server.last(ServerInterfaceDefinition.OPT_FeelingList);
        // Even a cancelled result sent back to the homepage triggers a reload of the moods.
        shadowOf(home).receiveResult(issueIntent, Activity.RESULT_CANCELED, null);
        assertTrue(AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_FeelingList) != listed, 10000));
        // The reloaded list shows the new mood above the old one, and the old one as already
        // liked.
        assertTrue(AppRun.shows(home, "今天练了两个小时", "今天终于拉完了第一首曲子", "已点赞"));

        // her lessons: her two buys, the one 李明 just signed to confirm
        ((TabLayout) home.findViewById(R.id.tablayout_student_home)).getTabAt(1).select();
        assertTrue(AppRun.shows(home, "钢琴入门课", "李明", "第5节课", "小提琴基础课", "王芳"));
        // A course the student did not buy must not be listed.
        assertFalse(AppRun.texts(home).contains("乐理基础课"));
        AppRun.tap(home, "确认签到");
        AppRun.tap(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_LearnSign) != null && !AppRun.texts(home).contains("确认签到"), 10000);
        JSONObject sign = server.last(ServerInterfaceDefinition.OPT_LearnSign).info;
        assertEquals("L3001", sign.getString("learnId"));
        // Confirming the sign-in sends the lesson L3001 with status "0".
        assertEquals("0", sign.getString("status"));
        assertFalse(AppRun.texts(home).contains("确认签到"));
        // A freshly built homepage must also show the lesson as confirmed.
        Activity again = Robolectric.buildActivity(StudentHomepageAct.class, StudentHomepageAct.createIntent(home, "U100002", 0, 1)).setup().get();
        assertTrue(AppRun.shows(again, "第5节课"));
        assertFalse(AppRun.texts(again).contains("确认签到"));

        ((TabLayout) home.findViewById(R.id.tablayout_student_home)).getTabAt(2).select();
        // Each teacher row shows the number of lessons taken and whether a review exists.
        assertTrue(AppRun.shows(home, "李明", "已上过5节课", "王芳", "已上过2节课", "已评价"));
    }

    @Test
    public void anotherStudentsHomepageHasNoMoodToWriteAndAGuestMustLogInToLike() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // No login has happened, so the page is viewed as a guest.
        Activity home = Robolectric.buildActivity(StudentHomepageAct.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentHomepageAct.class)
                        .putExtra("isMyHome", 1).putExtra("userId", "U100007")).setup().get();
        assertTrue(AppRun.shows(home, "TA的老师", "今天练琴很开心"));
        AppRun.settle();
        // The page request carries the userId from the intent as id.
        assertEquals("U100007", server.last(ServerInterfaceDefinition.OPT_StudentHomePage).info.getString("id"));
        List<String> texts = AppRun.texts(home);
        // Only the owner gets the "写心情" entry.
        assertTrue(texts.contains("TA的老师") && !texts.contains("写心情"));
        ((ViewGroup) home.findViewById(R.id.nlv_learn_mood_list)).getChildAt(0).findViewById(R.id.ll_item_mood_zan_btn).performClick();
        // A guest's like opens the login screen instead of sending a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // No praise request reaches the server when the guest likes.
        assertNull(server.last(ServerInterfaceDefinition.OPT_MoodPraises));

        ((TabLayout) home.findViewById(R.id.tablayout_student_home)).getTabAt(2).select();
        // This student's teachers tab lists only the one teacher.
        assertTrue(AppRun.shows(home, "李明", "已上过13节课"));
        assertFalse(AppRun.texts(home).contains("王芳"));
    }
}
