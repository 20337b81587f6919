/*
 * A student account registered here buys and pays for a course. Then the first teacher's income
 * screen is driven through its order, student and time views: accepting that purchase, refusing an
 * older one, filtering by status and ending a course. Last, the outcome is checked from each
 * side's own screens. A second test checks that another teacher's income lists only that teacher's
 * data. The accept and refuse request bodies are compared as exact JSON strings, so any extra or
 * renamed field fails.
 */
package com.cm2.yunyin.ui_musician.main;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSKStudentRecordActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's income: lessons by time and by student, orders, accepting and rejecting purchase applications. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    @Test
    public void incomeListsLessonsAndOrdersWhosePurchaseApplicationsAreAcceptedOrRejected() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // a student registered in the app buys 李明's 乐理基础课 and pays
        server.register("13900000008", "123456", "1", new JSONObject().fluentPut("name", "孙悦"));
        AppRun.start(server, "13900000008");
        // The result status is preset on PayTask before buyAndPay reaches its payment step.
        PayTask.setNextResultStatus("9000");
        BuyCourseTest.buyAndPay(BuyCourseTest.open(NormalBuyCourseActivity.class, "C100003", false), R.id.layout_pay_zhifubao);

        Activity main = AppRun.start(server, "13800000001");
        Activity income = BuyCourseTest.fromMe(main, R.id.rl_frag_mine_teacher_income);
        assertTrue(AppRun.shows(income, "余额¥1280.5", "累计提现¥800.0", "课程名称  乐理基础课"));
        AppRun.tapFront(income, "按上课时间查看");
        AppRun.tapFront(income, "按订单查看");
        assertTrue(AppRun.shows(income, "购课学员   孙悦", "购课学员   张小雨"));
        TextView students = income.findViewById(R.id.sk_t_total_students);
        // Two buying students at first; accepting the new purchase raises this to 3.
        assertEquals("2", students.getText().toString());
        ListView orders = ((PullToRefreshListView) income.findViewById(R.id.plv_focus_person_list)).getRefreshableView();
        AppRun.tapFront(income, "接受"); // the first row, 孙悦's
        assertTrue(AppRun.until(() -> "接受成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Accepting sends status "1" for the new order, and refusing below sends status "2" for
        // ORD1001.
        assertEquals("{\"orderId\":\"ORD3001\",\"status\":\"1\"}",
                server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection).info.toJSONString());
        assertTrue(AppRun.until(() -> "进行中".equals(BuyCourseTest.row(orders, 0, R.id.tv_teacher_status))
                && "3".equals(students.getText().toString()), 10000));

        // The item at position 2 opens the older purchase, which is still waiting for
        // confirmation.
        orders.performItemClick(null, 2, 2);
        Activity review = AppRun.next(income, 10000);
        assertTrue(AppRun.shows(review, "张小雨", "待确认"));
        AppRun.tapFront(review, "拒绝");
        AppRun.tapFront(review, "确定");
        // A confirmed refusal finishes the review screen, and the refused order's row (index 1)
        // then reads as cancelled.
        assertTrue(AppRun.until(review::isFinishing, 10000));
        assertEquals("{\"orderId\":\"ORD1001\",\"status\":\"2\"}",
                server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection).info.toJSONString());
        assertTrue(AppRun.until(() -> "已取消".equals(BuyCourseTest.row(orders, 1, R.id.tv_teacher_status)), 10000));

        // the status chooser lists the orders that read so
        income.findViewById(R.id.t_sk_select_by_tip_status_pop).performClick();
        AppRun.tapFront(income, "已取消");
        // The cancelled filter leaves one row, the refused buyer. The in-progress filter leaves
        // three rows, the new buyer first, without the refused one.
        assertTrue(AppRun.until(() -> BuyCourseTest.count(orders) == 1 && "购课学员   张小雨".equals(BuyCourseTest.row(orders, 0, R.id.tv_student_name)), 10000));
        income.findViewById(R.id.t_sk_select_by_tip_status_pop).performClick();
        AppRun.tapFront(income, "进行中");
        assertTrue(AppRun.until(() -> BuyCourseTest.count(orders) == 3 && "购课学员   孙悦".equals(BuyCourseTest.row(orders, 0, R.id.tv_student_name)), 10000));
        assertFalse(AppRun.texts(income).contains("购课学员   张小雨"));

        orders.performItemClick(null, 2, 2);
        Activity order = AppRun.next(income, 10000);
        // The order shows 10 lessons with 1 left, and ending it sends the close request with
        // ORD1003 as its id.
        assertTrue(AppRun.shows(order, "王小明", "10节 | 剩余时间: 1节"));
        AppRun.tapFront(order, "结束课程");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_S_GETTeactherClose, "id", "ORD1003"));

        // by student, and still by student back from a student's record
        AppRun.tapFront(income, "按订单查看");
        AppRun.tapFront(income, "按学员查看");
        // Each student's row shows their lesson count and income, 4 lessons and ¥800.00 for the
        // new buyer.
        assertTrue(AppRun.shows(income, "孙悦", "累计上课 4节|累计收入¥800.00", "累计上课 13节|累计收入¥2400.00"));
        AppRun.tap(income, "孙悦");
        assertTrue(AppRun.next(income, 10000) instanceof TeacherSKStudentRecordActivity);
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(income);
        AppRun.settle();
        assertTrue(AppRun.shows(income, "孙悦", "累计上课 4节|累计收入¥800.00"));
        assertFalse(orders.isShown());
        income.findViewById(R.id.iv_nav_service_imageView).performClick();
        assertEquals(Chat_ServiceActivity.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());

        // the accepted student can be signed, reads the order confirmed and may review the teacher; the refused one reads it cancelled
        ((RadioButton) main.findViewById(R.id.radio_give)).performClick();
        // The accepted student can now be signed, and the result names the course and lesson 1.
        AppRun.tap(main, "签到");
        AppRun.tapFront(main, "确认签到");
        assertTrue(AppRun.shows(AppRun.next(main, 10000), "签到成功", "孙悦的乐理基础课(第1节)"));
        Activity records = BuyCourseTest.fromMe(AppRun.start(server, "13900000008"), R.id.rl_frag_mine_student_purchase_record);
        ListView bought = records.findViewById(R.id.list_buy_course_records);
        // On the buyer's side, the single purchase reads as confirmed, and the teacher's page
        // lists the buyer and opens the comment input.
        assertTrue(AppRun.until(() -> BuyCourseTest.count(bought) == 1 && "已确认".equals(BuyCourseTest.row(bought, 0, R.id.item_buy_status)), 10000));
        Activity page = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent(records, TeacherDetailActivity.class).putExtra("id", "U100001")).setup().get();
        assertTrue(AppRun.shows(page, "孙悦")); // among the teacher's students
        AppRun.tap(page, "写评价");
        assertTrue(AppRun.until(() -> page.findViewById(R.id.ll_input_comment).isShown(), 10000));
        // The refused student has two purchase records, and the first reads as cancelled.
        records = BuyCourseTest.fromMe(AppRun.start(server, "13800000002"), R.id.rl_frag_mine_student_purchase_record);
        ListView refused = records.findViewById(R.id.list_buy_course_records);
        assertTrue(AppRun.until(() -> BuyCourseTest.count(refused) == 2 && "已取消".equals(BuyCourseTest.row(refused, 0, R.id.item_buy_status)), 10000));
    }

    @Test
    public void anotherTeacherSeesHerOwnLessonsStudentsAndOrders() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity income = BuyCourseTest.fromMe(AppRun.start(server, "13800000003"), R.id.rl_frag_mine_teacher_income);
        assertTrue(AppRun.shows(income, "学员           张小雨", "课程名称  小提琴基础课"));
        assertFalse(AppRun.texts(income).contains("学员           王小明"));
        AppRun.tapFront(income, "按上课时间查看");
        AppRun.tapFront(income, "按学员查看");
        assertTrue(AppRun.shows(income, "累计上课 2节|累计收入¥360.00"));
        AppRun.tapFront(income, "按学员查看");
        AppRun.tapFront(income, "按订单查看");
        assertTrue(AppRun.shows(income, "购课学员   刘洋"));
        assertFalse(AppRun.texts(income).contains("购课学员   张小雨"));
    }
}
