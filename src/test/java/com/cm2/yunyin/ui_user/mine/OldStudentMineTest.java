/*
 * Tests the old student Mine tab, hosted in an activity through AppRun.oldTab. The first test
 * edits the student's info field by field through child input screens and a picker. It then checks
 * the edits in a fresh info screen, the tab, the current profile, an order form, and a second
 * account that must not see them. The same test places an order whose payment fails and finds it
 * in both the lesson list and the buy records. The second test checks the fee screen's two tabs
 * and the request it sends.
 */
package com.cm2.yunyin.ui_user.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.activity.BuyCourseRecordsActivity;
import com.cm2.yunyin.ui_mine.activity.StudentInfoActivity;
import com.cm2.yunyin.ui_user.home.activity.U_OrderPayAct;
import com.cm2.yunyin.ui_user.main.fragment.MineFragment;
import com.cm2.yunyin.ui_user.mine.activity.MineUserInfoAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonAct;
import com.cm2.yunyin.ui_user.mine.activity.MyTeacherAct;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old student Mine tab: the student's own info, its edits kept (and read by the current profile and the old order), the teachers ordered from, the fees. */
@RunWith(RobolectricTestRunner.class)
public class OldStudentMineTest {

    /** Types text into the input screen that `from` opened, as its result. */
    private static void input(Activity from, String text) throws Exception {
        // The input screen is the activity that `from` just started; its confirm returns the text,
        // which AppRun.back hands back to `from`.
        Activity input = AppRun.next(from, 10000);
        ((EditText) input.findViewById(R.id.et_content)).setText(text);
        input.findViewById(R.id.tv_confirm).performClick();
        AppRun.back(from, input);
    }

    @Test
    public void theStudentsOwnInfoIsEditedKeptAndOrderedWith() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000002");
        // The Mine fragment is hosted on its own, and its header shows the account's name and a
        // zero balance.
        Activity main = AppRun.oldTab(new MineFragment());
        assertTrue(AppRun.shows(main, "张小雨", "余额￥0.00"));
        main.findViewById(R.id.ll_stu_info).performClick();
        Activity info = AppRun.next(main, 10000);
        assertTrue(AppRun.shows(info, "张小雨", "请完善信息"));
        info.findViewById(R.id.rl_nick_name).performClick();
        input(info, "小雨");
        info.findViewById(R.id.rl_sex).performClick();
        AppRun.tapFront(info, "男");
        info.findViewById(R.id.rl_age).performClick();
        // The age picker is confirmed with its preselected value, which later reads as 4岁.
        AppRun.tapFront(info, "确定");
        info.findViewById(R.id.rl_lesson_place).performClick();
        input(info, "海淀区中关村南大街5号");
        // The photo button starts a picker; instead of running it, the test answers it with
        // request code 1004 and a one-item list under "extra_result_items".
        info.findViewById(R.id.rl_takephoto).performClick();
        ImageItem picture = new ImageItem();
        picture.path = "stubs/server/data/upload/teacher1.png";
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(picture))));
        // Choosing the picture starts an avatar upload, so the test waits for that request before
        // it reads its "avatar" field.
        assertTrue(AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_U_editAvatar) != null, 10000));
        String avatar = server.last(ServerInterfaceDefinition.OPT_U_editAvatar).fields.get("avatar");
        // The stored head icon must end with the uploaded avatar's value, which shows that the
        // server saved the upload.
        assertTrue(AppRun.until(() -> server.account("13800000002").getJSONObject("user").getString("headIco").endsWith(avatar), 10000));

        // A newly built info screen must read every edited value back, so nothing was kept only in
        // the old screen.
        assertTrue(AppRun.shows(Robolectric.buildActivity(MineUserInfoAct.class).setup().get(), "张小雨", "小雨", "男", "4岁", "海淀区中关村南大街5号"));
        assertTrue(AppRun.shows(AppRun.oldTab(new MineFragment()), "小雨"));
        AppRun.login(server, "13800000002");
        Activity profile = Robolectric.buildActivity(StudentInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentInfoActivity.class)).setup().get();
        // The current student profile must show the same gender that was set through the old
        // screens.
        assertEquals("男", ((TextView) profile.findViewById(R.id.tv_student_gender)).getText().toString());

        // The teachers list holds only the teachers this student has ordered from.
        Activity teachers = Robolectric.buildActivity(MyTeacherAct.class).setup().get();
        assertTrue(AppRun.shows(teachers, "李明", "王芳"));
        AppRun.tap(teachers, "王芳");
        Activity teacher = AppRun.next(teachers, 10000);
        assertTrue(AppRun.shows(teacher, "小提琴基础课", "小提琴试听课"));
        AppRun.tap(teacher, "小提琴试听课");
        Activity order = AppRun.next(teacher, 10000);
        // The order form is filled from the student's edited info, including the gender and age
        // just set.
        assertTrue(AppRun.shows(order, "45分钟/1节", "张小雨", "男", "4岁", " ￥90"));
        order.findViewById(R.id.h_order_pay).performClick();
        Activity pay = AppRun.next(order, 10000);
        assertTrue(pay instanceof U_OrderPayAct);
        pay.findViewById(R.id.h_order_pay).performClick();
        // Payment fails here, but the order has already been signed, as the recorded
        // OPT_ORDER_SIGN request shows.
        assertTrue(AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String ordered = server.last(ServerInterfaceDefinition.OPT_ORDER_SIGN).info.getString("order_no");
        assertTrue(AppRun.shows(Robolectric.buildActivity(MyLessonAct.class).setup().get(), "小提琴试听课"));
        // The signed order number is found again in the buy records, and the course in the lesson
        // list.
        assertTrue(AppRun.shows(Robolectric.buildActivity(BuyCourseRecordsActivity.class).setup().get(), "订单编号：" + ordered));

        AppRun.login(server, "13800000004");
        Activity other = Robolectric.buildActivity(MineUserInfoAct.class).setup().get();
        assertTrue(AppRun.shows(other, "刘洋"));
        // Another account's info screen must not show the gender edited on the first account.
        assertFalse(AppRun.texts(other).contains("男"));
    }

    @Test
    public void theFeesAreTheLessonsConfirmedAndTheOrdersPaid() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000002");
        Activity main = AppRun.oldTab(new MineFragment());
        // The fee screen opens on the payments tab, listing each teacher's fee as a negative
        // amount under the total.
        main.findViewById(R.id.ll_my_fee).performClick();
        Activity fees = AppRun.next(main, 10000);
        assertTrue(AppRun.shows(fees, "累计学费：￥2000.00", "学费支付(李明)", "－200.00", "学费支付(王芳)", "－180.00"));
        // The order tab lists the money paid in, as a positive amount.
        fees.findViewById(R.id.tv_tab_order).performClick();
        assertTrue(AppRun.shows(fees, "支付宝转入", "＋2000.00"));
        // This request names the student with a "userId" field, while the lesson requests use
        // "user_id".
        assertEquals("U100002", server.last(ServerInterfaceDefinition.OPT_U_My_Fee).info.getString("userId"));
    }
}
