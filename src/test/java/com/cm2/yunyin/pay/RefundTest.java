/*
 * Drives refunds from the student's purchase records and from the refund voucher, changing the
 * server's answers wherever a rule must fire. The first test pays a package by WeChat, applies for
 * a refund with a reason, and checks the apply request and the order row turning to refunding. It
 * then revokes the refund on the voucher and sees the row return to confirming. The second test
 * feeds altered order infos to reach the expired, trial and already-applied refusals, then logs in
 * as the teacher and confirms a refund on its voucher. The server field is set by records, so
 * every server.last read must come after that call.
 */
package com.cm2.yunyin.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
import com.cm2.yunyin.ui_buy_course.activity.BuyCourseResultActivity;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_refundment.RefundDetailActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Refunds: applying from the purchase records, the voucher with revoke (student) and confirm (teacher). */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    /**
     * Holds the server of the current login. records sets it, and the second test sets it again
     * after the teacher's login, because each login loads the data anew.
     */
    private BackendStandIn server;

    /**
     * Opens the purchase records from the Me tab and fetches the running server. It calls shows
     * for the refund button text before returning, but does not assert the result.
     */
    private Activity records(Activity main) throws Exception {
        Activity records = BuyCourseTest.fromMe(main, R.id.rl_frag_mine_student_purchase_record);
        server = BackendStandIn.running();
        AppRun.shows(records, "申请退款");
        return records;
    }

    /** Taps the refund button of the first order of the records. */
    private static void refundFirstOrder(Activity records) {
        ListView list = records.findViewById(R.id.list_buy_course_records);
        // The row view is built by the adapter at the first position after the headers, so the
        // click works without scrolling or laying out the list.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_refund).performClick();
    }

    /** Taps a button of the title bar that the user sees. */
    private static void titleRight(Activity screen, int id) {
        View button = screen.findViewById(R.id.mTitleBar).findViewById(id);
        // Asserting isShown keeps a click on a title button the user cannot see from passing.
        assertTrue(button.isShown());
        button.performClick();
    }

    /**
     * Reads the first order of orders.json, overwrites one field and wraps the order as a success
     * answer with errCode 0. For example, order("refundType", "1") yields that order with
     * refundType set to 1.
     */
    private static String order(String field, Object value) throws Exception {
        JSONObject order = JSON.parseArray(new String(Files.readAllBytes(new File("stubs/server/data/records/orders.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject(0);
        return new JSONObject().fluentPut("errCode", 0).fluentPut("order", order.fluentPut(field, value)).toJSONString();
    }

    @Test
    public void refundIsAppliedFromTheRecordsThenRevokedOnTheVoucher() throws Exception {
        Activity main = BuyCourseTest.loggedIn("13800000002");
        // With WeChat marked installed and 0 set as the next pay result, the purchase below
        // reaches the paid result screen, so its order becomes refundable.
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setNextPayResult(0);
        Activity buy = BuyCourseTest.open(NormalBuyCourseActivity.class, "C100001", false);
        BuyCourseTest.buyAndPay(buy, R.id.layout_pay_weixin);
        assertTrue(AppRun.next(buy, 10000) instanceof BuyCourseResultActivity); // WeChat's paid result
        // records replaces the server field, so the server.last reads below see the server of this
        // login.
        Activity records = records(main);
        refundFirstOrder(records);
        Activity apply = AppRun.next(records, 10000);
        assertTrue(apply instanceof RefundActivity);
        assertTrue(AppRun.shows(apply, "钢琴入门课", "李明", "2000.00元"));
        ((EditText) apply.findViewById(R.id.et_liyou)).setText("孩子下学期住校，暂停学琴");
        // The right title text submits the application; the next screen started must be the
        // applied view.
        titleRight(apply, R.id.tv_right);
        Activity applied = AppRun.next(apply, 10000);
        assertTrue(applied instanceof RefundApplyActivity);
        assertEquals("ORD3001", server.last(ServerInterfaceDefinition.OPT_S_ApplyRefund_Url).info.getString("orderId"));
        assertEquals("孩子下学期住校，暂停学琴", server.last(ServerInterfaceDefinition.OPT_S_ApplyRefund_Url).info.getString("reason"));
        assertTrue(AppRun.shows(applied, "RF3002", "待老师确认", "微信"));
        ListView orders = records.findViewById(R.id.list_buy_course_records);
        // The records screen stays behind the apply screens, and its first row must change to 退款中
        // once the application has gone through.
        assertTrue(AppRun.until(() -> "退款中".equals(BuyCourseTest.row(orders, 0, R.id.item_buy_status)), 10000));

        records.findViewById(R.id.tv_tab_return).performClick();
        AppRun.shows(records, "退款编号：RF3002");
        ListView refunds = BuyCourseTest.shownList(records.findViewById(R.id.fl_buy_course_records));
        // Clicking the first position after the headers opens the voucher of the new refund.
        refunds.performItemClick(null, refunds.getHeaderViewsCount(), 0);
        Activity voucher = AppRun.next(records, 10000);
        assertTrue(AppRun.shows(voucher, "云音退款凭据", "待教师确认", "取消退款", "钢琴入门课", "微信"));
        voucher.findViewById(R.id.cancelView).performClick();
        AppRun.until(() -> "取消退款成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("RF3002", server.last(ServerInterfaceDefinition.OPT_S_RevokeApplyRefund_Url).info.getString("refundId"));
        assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
        // Once the refund is revoked, the cancel view is hidden and the order row falls back to
        // 确认中.
        assertEquals(View.GONE, voucher.findViewById(R.id.cancelView).getVisibility());
        assertTrue(AppRun.until(() -> "确认中".equals(BuyCourseTest.row(orders, 0, R.id.item_buy_status)), 10000));
    }

    @Test
    public void refundRulesHoldAndTheTeacherConfirmsOnTheVoucher() throws Exception {
        Activity records = records(BuyCourseTest.loggedIn("13800000002"));
        // An order info with refundType 1 makes the refund button answer only with the time-limit
        // toast.
        server.answer(ServerInterfaceDefinition.OPT_S_GETClassOrderInfo, order("refundType", "1"));
        refundFirstOrder(records);
        AppRun.until(() -> "超出退款时效".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("超出退款时效", ShadowToast.getTextOfLatestToast());

        // teacherStatus 1, plus courseType turned from "1" to "0" by text replacement, gives a
        // trial order. The replace changes nothing unless the serialized answer holds courseType
        // exactly as the string "1".
        server.answer(ServerInterfaceDefinition.OPT_S_GETClassOrderInfo, order("teacherStatus", "1").replace("\"courseType\":\"1\"", "\"courseType\":\"0\""));
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), UserOrderPayInfoActivity.class).putExtra("orderId", "ORD1001");
        Activity order = Robolectric.buildActivity(UserOrderPayInfoActivity.class, paid).setup().get();
        AppRun.shows(order, "剩余10节");
        // The right title icon opens a menu dialog, and its refund row refuses trial courses with
        // a toast.
        titleRight(order, R.id.iv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_tuikuan).performClick();
        assertEquals("试课课程不可以退款", ShadowToast.getTextOfLatestToast());

        server.answer(ServerInterfaceDefinition.OPT_S_GETClassOrderInfo, order("refundType", "0"));
        // An errCode of 5 with a message makes the apply request fail. The server's message is
        // shown as the toast, and no screen starts within 300.
        server.answer(ServerInterfaceDefinition.OPT_S_ApplyRefund_Url, "{\"errCode\":5,\"msg\":\"该订单已申请退款\"}");
        refundFirstOrder(records);
        Activity apply = AppRun.next(records, 10000);
        AppRun.shows(apply, "2000.00元");
        titleRight(apply, R.id.tv_right);
        AppRun.until(() -> "该订单已申请退款".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("该订单已申请退款", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.next(apply, 300));

        // The teacher's login reloads the data, so the server must be fetched again before any
        // request is read.
        BuyCourseTest.loggedIn("13800000001");
        server = BackendStandIn.running();
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), RefundDetailActivity.class).putExtra("refundId", "RF2001");
        // The voucher is opened directly from an intent carrying the refund id. For the teacher
        // the same cancelView is the confirm button, labeled 确 认.
        Activity voucher = Robolectric.buildActivity(RefundDetailActivity.class, notice).setup().get();
        assertTrue(AppRun.shows(voucher, "待教师确认", "确 认", "张小雨"));
        voucher.findViewById(R.id.cancelView).performClick();
        AppRun.until(() -> "确认退款成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("RF2001", server.last(ServerInterfaceDefinition.OPT_S_ConfirmRefund_Url).info.getString("refundId"));
        assertEquals("确认退款成功", ShadowToast.getTextOfLatestToast());
    }
}
