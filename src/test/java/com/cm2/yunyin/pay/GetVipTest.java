/*
 * Opens the membership service screen from the Me tab, then pays its order by Alipay and by
 * WeChat. It checks the order and signing requests, and checks that the teacher's VIP mark follows
 * each result: hidden after a failed Alipay payment, shown after a 9000 status. The WeChat part
 * only checks the pay request and the screen that starts after it, and the test ends by opening
 * customer service from the same screen.
 */
package com.cm2.yunyin.pay;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
import com.cm2.yunyin.wxapi.WXPayEntryActivity;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Membership services: the service list, its order, paid like a lesson. */
@RunWith(RobolectricTestRunner.class)
public class GetVipTest {

    /**
     * Taps pay, then the row for the chosen way in the dialog that opens. The dialog is returned
     * so a caller can tell it apart from any dialog shown after it.
     */
    private static Dialog pay(Activity vip, int way) throws Exception {
        vip.findViewById(R.id.tv_pay).performClick();
        Dialog ways = ShadowDialog.getLatestDialog();
        ways.findViewById(way).performClick();
        return ways;
    }

    /** Whether the teacher's Me tab, at a new start, comes to show the VIP mark as shown says. */
    private static boolean vipMark(BackendStandIn server, boolean shown) throws Exception {
        // The app is started afresh with the same account, so the Me tab is built after the
        // payment has run rather than reusing the screen that paid.
        Activity main = AppRun.start(server, "13800000001");
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        AppRun.settle();
        // The visibility is compared with the wanted value, so the helper serves both the hidden
        // and the shown case; it returns whether that state is reached within 10000.
        return AppRun.until(() -> main.findViewById(R.id.iv_frag_mine_teacher_level).isShown() == shown, 10000);
    }

    @Test
    public void membershipIsOrderedAndPaidByAlipayOrWeChat() throws Exception {
        Activity vip = BuyCourseTest.fromMe(BuyCourseTest.loggedIn("13800000001"), R.id.rl_frag_mine_member);
        // fromMe's login loaded this server, and running() fetches it back so its recorded
        // requests can be read.
        BackendStandIn server = BackendStandIn.running();
        assertTrue(vip instanceof GetVipActivity);
        assertTrue(AppRun.shows(vip, "照片审核服务", "￥160.0", "￥200.0", "现在购买享受8.0折"));
        assertEquals("VIP01", server.last(ServerInterfaceDefinition.OPT_S_GETVipOrder).info.getString("serverId"));

        pay(vip, R.id.ll_alipay);
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // No Alipay result status is set before this attempt, and it ends in the failure toast.
        // The signing request still carries the order number, with the service id sent as
        // lesson_id, as a lesson order would send it.
        assertEquals("VO3001", server.last(ServerInterfaceDefinition.OPT_ORDER_SIGN).info.getString("order_no"));
        assertEquals("VIP01", server.last(ServerInterfaceDefinition.OPT_ORDER_SIGN).info.getString("lesson_id"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(vipMark(server, false));

        // 9000 is set as the status of the next Alipay result. With it the app shows a new dialog
        // with a cancel view instead of the failure toast.
        PayTask.setNextResultStatus("9000");
        Dialog ways = pay(vip, R.id.ll_alipay);
        // Comparing against ways keeps the payment-way dialog itself from being taken for the
        // result dialog.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != ways && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel) != null, 10000);
        assertTrue(ShadowDialog.getLatestDialog() != ways && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(vipMark(server, true));

        // The finally block clears the installed flag even when an assertion fails, so the
        // customer-service step and later tests run without WeChat.
        WXAPIFactory.setWXAppInstalled(true);
        try {
            pay(vip, R.id.ll_weixin);
            AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_ORDER_weixinpay) != null, 10000);
            assertEquals("VO3001", server.last(ServerInterfaceDefinition.OPT_ORDER_weixinpay).info.getString("order_no"));
            assertTrue(AppRun.next(vip, 10000) instanceof WXPayEntryActivity);
        } finally {
            WXAPIFactory.setWXAppInstalled(false);
        }
        vip.findViewById(R.id.ll_kefu).performClick();
        assertTrue(AppRun.next(vip, 10000) instanceof Chat_ServiceActivity);
    }
}
