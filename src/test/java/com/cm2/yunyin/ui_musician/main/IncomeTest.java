package com.cm2.yunyin.ui_musician.main;

import android.app.Activity;
import android.widget.ListView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30, the teacher's income: lessons by time and by student, orders, accepting and rejecting purchase applications. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    @Test
    public void incomeListsLessonsAndOrdersWhosePurchaseApplicationsAreAcceptedOrRejected() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity income = BuyCourseTest.fromMe(AppRun.start(server, "13800000001"), R.id.rl_frag_mine_teacher_income);
        assertTrue(AppRun.shows(income, "余额¥1280.5", "累计提现¥800.0", "课程名称  乐理基础课"));
        AppRun.tapFront(income, "按上课时间查看");
        AppRun.tapFront(income, "按学员查看");
        assertTrue(AppRun.shows(income, "累计上课 4节|累计收入¥800.00", "累计上课 13节|累计收入¥2400.00"));

        AppRun.tapFront(income, "按学员查看");
        AppRun.tapFront(income, "按订单查看");
        assertTrue(AppRun.shows(income, "购课学员   张小雨", "购课学员   王小明"));
        AppRun.tapFront(income, "接受");
        assertTrue(AppRun.until(() -> "接受成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("{\"orderId\":\"ORD1001\",\"status\":\"1\"}",
                server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection).info.toJSONString());
        ListView orders = ((PullToRefreshListView) income.findViewById(R.id.plv_focus_person_list)).getRefreshableView();
        orders.getChildAt(1).findViewById(R.id.btn_no).performClick();
        AppRun.tapFront(income, "确认");
        assertTrue(AppRun.until(() -> "{\"reason\":\"没有理由\",\"orderId\":\"ORD1001\",\"status\":\"2\"}".equals(
                server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection).info.toJSONString()), 10000));

        orders.performItemClick(null, 1, 1);
        Activity review = AppRun.next(income, 10000);
        assertTrue(AppRun.shows(review, "张小雨", "待确认"));
        AppRun.tapFront(review, "拒绝");
        AppRun.tapFront(review, "确定");
        assertTrue(AppRun.until(review::isFinishing, 10000));
        assertEquals("{\"orderId\":\"ORD1001\",\"status\":\"2\"}",
                server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection).info.toJSONString());

        orders.performItemClick(null, 2, 2);
        Activity order = AppRun.next(income, 10000);
        assertTrue(AppRun.shows(order, "王小明", "10节 | 剩余时间: 1节"));
        AppRun.tapFront(order, "结束课程");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_S_GETTeactherClose, "id", "ORD1003"));
        income.findViewById(R.id.iv_nav_service_imageView).performClick();
        assertEquals(Chat_ServiceActivity.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());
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
