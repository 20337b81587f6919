package com.cm2.yunyin.ui_user.mine;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_user.home.activity.U_OrderLessonActivity;
import com.cm2.yunyin.ui_user.home.activity.U_OrderPayAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonDetailAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonEvaAct;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L13, the old lessons of a student: the list, paying an unpaid lesson (Alipay answers unpaid), evaluating the teacher. */
@RunWith(RobolectricTestRunner.class)
public class MyLessonTest {

    @Test
    public void lessonsListed_paymentLeftUnpaid_teacherEvaluated() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000002");
        Activity lessons = Robolectric.buildActivity(MyLessonAct.class).setup().get();
        assertTrue(AppRun.shows(lessons, "李明", "待支付", "王芳", "已上课2次", "支付￥1600"));
        assertEquals("U100002", server.last(ServerInterfaceDefinition.OPT_U_My_Lesson).info.getString("user_id"));
        ListView list = ((PullToRefreshListView) lessons.findViewById(R.id.pull_refresh_list)).getRefreshableView();

        list.performItemClick(null, 1, 0);
        Activity order = AppRun.next(lessons, 10000);
        assertTrue(order instanceof U_OrderLessonActivity);
        assertTrue(AppRun.shows(order, "45分钟/10节", "张小雨", " ￥2000"));
        assertEquals("L200001", server.last(ServerInterfaceDefinition.OPT_ORDER_COMMIT).info.getString("lesson_id"));
        order.findViewById(R.id.h_order_pay).performClick();
        Activity pay = AppRun.next(order, 10000);
        assertTrue(pay instanceof U_OrderPayAct);
        assertTrue(AppRun.shows(pay, "￥2000"));
        pay.findViewById(R.id.h_order_pay).performClick();
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("ML200001", server.last(ServerInterfaceDefinition.OPT_ORDER_SIGN).info.getString("order_no"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        list.performItemClick(null, 2, 0);
        Activity detail = AppRun.next(lessons, 10000);
        assertTrue(detail instanceof MyLessonDetailAct);
        detail.findViewById(R.id.ll_eva_teacher).performClick();
        Activity evaluate = AppRun.next(detail, 10000);
        assertTrue(evaluate instanceof MyLessonEvaAct);
        assertTrue(AppRun.shows(evaluate, "耐心", "专业"));
        evaluate.findViewById(R.id.tv_submit).performClick();
        assertEquals("请您选择对教师的印象", ShadowToast.getTextOfLatestToast());
        GridView tags = (GridView) evaluate.findViewById(R.id.gv_eva_type);
        tags.performItemClick(tags.getChildAt(1), 1, 0);
        evaluate.findViewById(R.id.tv_submit).performClick();
        AppRun.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        BackendStandIn.Recorded rated = server.last(ServerInterfaceDefinition.OPT_U_My_Lesson_Eva_Submit_Single);
        assertEquals("D1", rated.info.getString("id"));
        assertEquals("2", rated.info.getString("tag_ids"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
    }
}
