package com.cm2.yunyin.ui_teacher_main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.pay.ImageActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_buy_course.activity.OtherBuyCourseActivity;
import com.cm2.yunyin.ui_my_courses.activity.MyCoursesActivity;
import com.cm2.yunyin.ui_teacher_main.activity.AllEvaluationActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.ui_teacher_main.activity.AddExperienceActivity;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18, a teacher's page as a student sees it: data, view count, follow, comment, report, share, images, buy, courses. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailTest {
    private BackendStandIn server;

    /** The main screen after the start, logged in with the account's token. */
    private Activity start(String phone) throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        SharedPrefHelper.getInstance().setLoginToken(server.issueToken(phone));
        return AppRun.next(AppRun.launch(), 20000);
    }

    /** The screen a tab of the main screen opens when the view is tapped. */
    private Activity openFromTab(Activity main, int tab, int view) throws Exception {
        ((RadioButton) main.findViewById(tab)).performClick();
        AppRun.idle(2000);
        main.findViewById(view).performClick();
        return AppRun.next(main, 5000);
    }

    private static void enter(Activity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void studentSeesTheTeacherFollowsCommentsReportsSharesAndBuys() throws Exception {
        ShadowLog.stream = System.out;
        Activity main = start("13800000002");
        ((RadioButton) main.findViewById(R.id.radio_find)).performClick();
        AppRun.idle(2000);
        AppRun.tapText(main, "李明");
        Activity page = AppRun.next(main, 5000);
        assertTrue(page instanceof TeacherDetailActivity);
        List<String> texts = AppRun.texts(page);
        System.out.println("TEXTS " + texts);
        for (BackendStandIn.Recorded r : server.requests()) System.out.println("REQ " + r.path + " " + r.fields.get("info"));
        assertTrue(texts.contains("李明"));
        assertTrue(texts.contains("钢琴入门课"));
        assertTrue(texts.contains("李老师讲得很细致"));
        assertTrue(texts.contains("全国青少年钢琴比赛评委"));
        assertEquals("T100001", server.last(ServerInterfaceDefinition.OPT_TeacherAddViewCount).info.getString("teacherId"));

        TextView collect = page.findViewById(R.id.tv_collect);
        collect.performClick();
        AppRun.idle(1000);
        assertEquals("T100001", server.last(ServerInterfaceDefinition.OPT_Like).info.getString("parentId"));
        assertEquals(page.getString(R.string.iv_collected), collect.getText().toString());
        collect.performClick();
        AppRun.idle(1000);
        assertEquals("T100001", server.last(ServerInterfaceDefinition.OPT_CancleLike).info.getString("parentId"));
        assertEquals(page.getString(R.string.iv_collect), collect.getText().toString());

        page.findViewById(R.id.tv_comment).performClick();
        AppRun.idle(1000);
        assertTrue(page.findViewById(R.id.ll_input_comment).isShown());
        ((EditText) page.findViewById(R.id.et_comment)).setText("讲解清楚，很耐心");
        enter(page);
        AppRun.idle(1000);
        assertEquals("讲解清楚，很耐心", server.last(ServerInterfaceDefinition.OPT_Comment).info.getString("content"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        AppRun.tapText(page, "李老师讲得很细致");
        page.findViewById(R.id.iv_report).performClick();
        AppRun.idle(300);
        page.findViewById(R.id.iv_pop_report).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_sure).performClick();
        AppRun.idle(1000);
        assertEquals("李老师讲得很细致", server.last(ServerInterfaceDefinition.OPT_ReportContent).info.getString("content"));

        page.findViewById(R.id.tv_share_top).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_wx).performClick();
        AppRun.idle(500);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        AppRun.tapText(page, "查看全部评价");
        Activity all = AppRun.next(page, 2000);
        assertTrue(all instanceof AllEvaluationActivity);
        System.out.println("ALL " + AppRun.texts(all));

        AppRun.tapText(page, "购买课程");
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(NormalBuyCourseActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("C100001", buy.getStringExtra("courseId"));
        AppRun.tapText(page, "试课");
        Intent trial = shadowOf(page).getNextStartedActivity();
        assertEquals(OtherBuyCourseActivity.class.getName(), trial.getComponent().getClassName());

        page.findViewById(R.id.tv_course_all).performClick();
        Intent courses = shadowOf(page).getNextStartedActivity();
        assertEquals(MyCoursesActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals("T100001", courses.getStringExtra("teacherid"));
        assertFalse(courses.getBooleanExtra("isTeacher", true));

        ((android.view.ViewGroup) page.findViewById(R.id.rv_picture)).getChildAt(0).performClick();
        Activity image = AppRun.next(page, 2000);
        assertTrue(image instanceof ImageActivity);
        System.out.println("IMAGE " + AppRun.texts(image));
    }

    @Test
    public void teacherAddsAnExperienceWithAPhotoAndDeletesAnother() throws Exception {
        ShadowLog.stream = System.out;
        Activity main = start("13800000001");
        String experiences = new String(Files.readAllBytes(new File("stubs/server/data/teacher/teacherExperience.json").toPath()), "UTF-8");
        server.answer(ServerInterfaceDefinition.OPT_TeacherExperience, "{\"errCode\":0,\"list\":[]}");
        Activity page = openFromTab(main, R.id.radio_me, R.id.rl_frag_mine_teacher_show);
        assertTrue(page instanceof TeacherDetailActivity);
        assertEquals(server.account("13800000001").getJSONObject("user").getString("id"),
                server.last(ServerInterfaceDefinition.OPT_TeacherDetail).info.getString("id"));
        System.out.println("OWN " + AppRun.texts(page));

        AppRun.tapText(page, "添加经历");
        Activity add = AppRun.next(page, 2000);
        assertTrue(add instanceof AddExperienceActivity);
        add.findViewById(R.id.tv_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        ((EditText) add.findViewById(R.id.et_introduce)).setText("钢琴独奏音乐会");
        ((EditText) add.findViewById(R.id.et_desc)).setText("在北京音乐厅演奏肖邦");
        ((android.widget.GridView) add.findViewById(R.id.gv_issue_img_select)).getChildAt(0).findViewById(R.id.iv_img).performClick();
        AppRun.idle(200);
        AppRun.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机相册");
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = new File(add.getCacheDir(), "concert.png");
        Files.copy(new File("stubs/server/data/upload/teacher1.png").toPath(), photo.toPath());
        ImageItem chosen = new ImageItem();
        chosen.path = photo.getPath();
        shadowOf(add).receiveResult(gallery, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(chosen))));
        add.findViewById(R.id.tv_submit).performClick();
        AppRun.idle(2000);
        String stored = server.last(BackendStandIn.UPLOAD).fields.get("file");
        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_AddExperience).info;
        System.out.println("SENT " + sent);
        assertEquals("钢琴独奏音乐会", sent.getString("sketch"));
        assertTrue(sent.getJSONArray("images").getString(0).endsWith(stored));

        server.answer(ServerInterfaceDefinition.OPT_TeacherExperience, experiences);
        AppRun.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        AppRun.idle(100);
        assertTrue(add.isFinishing());
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppRun.idle(1000);
        assertTrue(AppRun.texts(page).contains("中央音乐学院钢琴系毕业"));

        android.view.ViewGroup list = page.findViewById(R.id.rv_experience);
        list.getChildAt(1).findViewById(R.id.iv_operate).performClick();
        AppRun.idle(200);
        AppRun.tapText(page, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppRun.idle(1000);
        assertEquals("E100002", server.last(ServerInterfaceDefinition.OPT_DelExperience).info.getString("id"));

        page.findViewById(R.id.tv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_moments).performClick();
        AppRun.idle(500);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
