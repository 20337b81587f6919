/*
 * Drives buying a lesson package or a trial lesson, the payment ways, and the student's purchase
 * records. Its public helpers are also used by the payment and refund tests. A purchase runs
 * through open and then buyAndPay: buyAndPay taps buy, confirms the hint dialog, picks a way in
 * the payment popup and returns the screen started next. The payment outcomes come from the WeChat
 * installed flag, the next WeChat pay result and the next Alipay status, each set before the
 * payment, and the @After method clears the WeChat flag. The records helpers read rows through the
 * list's adapter, skip headers and footers, and reach the filter chooser through the tab that is
 * shown now.
 */
package com.cm2.yunyin.ui_buy_course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.pay.MapViewActivity;
import com.cm2.yunyin.pay.RefundActivity;
import com.cm2.yunyin.pay.UserOrderPayActivity;
import com.cm2.yunyin.pay.UserOrderPayInfoActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.activity.BuyCourseRecordsActivity;
import com.cm2.yunyin.ui_buy_course.activity.BuyCourseResultActivity;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_buy_course.activity.OtherBuyCourseActivity;
import com.cm2.yunyin.ui_refundment.RefundDetailActivity;
import com.cm2.yunyin.wxapi.WXPayEntryActivity;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a lesson package or a trial lesson and paying, the purchase records. */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {
    /**
     * Holds the server of the test's login, fetched after loggedIn because loggedIn returns only
     * the main screen.
     */
    private BackendStandIn server;

    /** The main screen, logged in from the start; screens of earlier tests no longer hear payment results. */
    public static Activity loggedIn(String phone) throws Exception {
        // The data files are loaded before the start, so the login finds the account and its
        // orders.
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        return AppRun.start(server, phone);
    }

    /** A screen of the Me tab, opened as a user would. */
    public static Activity fromMe(Activity main, int entry) throws Exception {
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        // The Me tab may show the entry only after a delay, so the test waits until it exists and
        // is shown before clicking it.
        AppRun.until(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown(), 10000);
        main.findViewById(entry).performClick();
        return AppRun.next(main, 10000);
    }

    /** The buy screen as the teacher's page starts it (TeacherDetailActivity: courseType 0 is a trial). */
    private static Activity open(Class<? extends Activity> screen, boolean trial) throws Exception {
        // C100001 is the course bought when no id is given.
        return open(screen, "C100001", trial);
    }

    public static Activity open(Class<? extends Activity> screen, String courseId, boolean trial) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("courseId", courseId);
        // Only a trial carries the teacher id, and the trial check request sends it as teacherId.
        if (trial) {
            intent.putExtra("teacherId", "U100001");
        }
        Activity buy = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling and then settling lets the screen's loading requests finish before the caller
        // reads texts or taps buy.
        AppRun.idle(1000);
        AppRun.settle();
        return buy;
    }

    /** Buys (confirming the hint) and picks the payment way; the screen the payment leads to. */
    public static Activity buyAndPay(Activity buy, int way) throws Exception {
        buy.findViewById(R.id.btn_buy_course).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The payment ways appear in a PopupWindow, not a dialog, so the wait reads the latest
        // popup from the application's shadow.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(way).performClick();
        // Returns the screen that the chosen way starts, or null when none starts, as with WeChat
        // missing.
        return AppRun.next(buy, 10000);
    }

    @After
    public void noWeChat() {
        // Clears the WeChat installed flag after every test, so a test that set it does not affect
        // the next one.
        WXAPIFactory.setWXAppInstalled(false);
    }

    @Test
    public void packageFromTheTeachersPageEndsUnpaidByWeChatAndAlipayAndPaidOnTheResult() throws Exception {
        Activity main = loggedIn("13800000002");
        server = BackendStandIn.running();
        WXAPIFactory.setWXAppInstalled(true);
        // Course C100004 is the one on the teacher's page: 12 lessons at 180 each give the
        // ￥2160.00 total.
        Activity buy = open(NormalBuyCourseActivity.class, "C100004", false);
        assertTrue(AppRun.shows(buy, "小提琴基础课", "王芳", "180元/节", "12节", "￥2160.00"));

        // With WeChat installed and no pay result set, the WeChat pay screen starts, then the
        // unpaid order screen with a failure toast.
        Activity wx = buyAndPay(buy, R.id.layout_pay_weixin);
        assertEquals("C100004", server.last(ServerInterfaceDefinition.OPT_BUY_COURSE).info.getString("courseId"));
        assertEquals("ORD3001", server.last(ServerInterfaceDefinition.OPT_ORDER_weixinpay).info.getString("order_no"));
        assertTrue(wx instanceof WXPayEntryActivity);
        Activity unpaid = AppRun.next(buy, 10000);
        assertTrue(unpaid instanceof UserOrderPayActivity);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.shows(unpaid, "ORD3001", "小提琴基础课", "王芳", "￥2160.0", "学生上门"));

        // The second purchase, of the default course by Alipay with no status set, ends on the
        // unpaid screen for ORD3002, and the buy screen finishes.
        buy = open(NormalBuyCourseActivity.class, false);
        unpaid = buyAndPay(buy, R.id.layout_pay_zhifubao);
        assertEquals("ORD3002", server.last(ServerInterfaceDefinition.OPT_ORDER_SIGN).info.getString("order_no"));
        assertTrue(unpaid instanceof UserOrderPayActivity && AppRun.shows(unpaid, "ORD3002"));
        assertTrue(buy.isFinishing());

        // 9000 as the next Alipay status makes this third purchase end on the result screen.
        PayTask.setNextResultStatus("9000");
        Activity paid = buyAndPay(open(NormalBuyCourseActivity.class, false), R.id.layout_pay_zhifubao);
        assertTrue(paid instanceof BuyCourseResultActivity);
        assertTrue(AppRun.shows(paid, "课程：钢琴入门课"));

        // the unpaid order: customer service, then paying again
        ((ViewGroup) unpaid.findViewById(R.id.mTitleBar)).findViewById(R.id.iv_right0).performClick();
        assertTrue(AppRun.next(unpaid, 10000) instanceof Chat_ServiceActivity);
        PayTask.setNextResultStatus("9000");
        unpaid.findViewById(R.id.btn_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay).performClick();
        assertTrue(AppRun.next(unpaid, 10000) instanceof BuyCourseResultActivity);

        // Alipay told the server of both payments: those orders are paid in the records and refundable, the other is not
        Activity records = fromMe(main, R.id.rl_frag_mine_student_purchase_record);
        AppRun.shows(records, "订单编号：ORD3003");
        ListView list = records.findViewById(R.id.list_buy_course_records);
        // Rows are newest first. The two orders paid by Alipay read 确认中, and the first order, left
        // unpaid by WeChat, still reads 待支付.
        assertEquals(Arrays.asList("确认中", "确认中", "待支付"), Arrays.asList(row(list, 0, R.id.item_buy_status),
                row(list, 1, R.id.item_buy_status), row(list, 2, R.id.item_buy_status)));
        // The second paid row's refund button opens the apply screen with the default course's
        // price.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.btn_refund).performClick();
        Activity refund = AppRun.next(records, 10000);
        assertTrue(refund instanceof RefundActivity && AppRun.shows(refund, "钢琴入门课", "2000.00元"));
    }

    @Test
    public void buyingFollowsTheTrialLoginAndWeChatRules() throws Exception {
        AppRun.server().loadData(new File("stubs/server/data"));
        // With no login, tapping buy leads to the login screen instead of an order.
        Activity guest = open(NormalBuyCourseActivity.class, false);
        guest.findViewById(R.id.btn_buy_course).performClick();
        assertTrue(AppRun.next(guest, 10000) instanceof LoginActivity);

        loggedIn("13800000002");
        server = BackendStandIn.running();
        // her trial of 李明's is unpaid: she may buy it
        Activity trial = open(OtherBuyCourseActivity.class, "C100002", true);
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_TEST_BUY_CHECK).info.getString("teacherId"));
        assertTrue(AppRun.shows(trial, "试课礼包"));
        trial.findViewById(R.id.layout_just_buy).performClick();
        // Without WeChat installed, buyAndPay returns null. The order is still created with
        // payType 0, but only the install toast follows and no WeChat pay request is sent.
        assertNull(buyAndPay(trial, R.id.layout_pay_weixin));
        assertEquals(0, server.last(ServerInterfaceDefinition.OPT_BUY_COURSE).info.getIntValue("payType"));
        assertEquals("对不起，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(ServerInterfaceDefinition.OPT_ORDER_weixinpay));

        // once a trial of his is paid, not a second one
        PayTask.setNextResultStatus("9000");
        assertTrue(buyAndPay(open(OtherBuyCourseActivity.class, "C100002", true), R.id.layout_pay_zhifubao) instanceof BuyCourseResultActivity);
        BackendStandIn.Recorded bought = server.last(ServerInterfaceDefinition.OPT_BUY_COURSE);
        trial = open(OtherBuyCourseActivity.class, "C100002", true);
        trial.findViewById(R.id.btn_buy_course).performClick();
        assertEquals("您已经购买过一次该教师的试课，不可再次购买", ShadowToast.getTextOfLatestToast());
        // The last buy request is still the one saved before, so the refused second trial sent no
        // new buy request.
        assertEquals(bought, server.last(ServerInterfaceDefinition.OPT_BUY_COURSE));
    }

    @Test
    public void recordsListTheOrdersAndRefundsAndOpenTheirPages() throws Exception {
        // The location property is set only around the start and cleared in finally, so later
        // tests start without it.
        System.setProperty("yunyin.location", "39.98,116.30,北京市");
        Activity main;
        try {
            main = loggedIn("13800000002");
        } finally {
            System.clearProperty("yunyin.location");
        }
        server = BackendStandIn.running();
        Activity records = fromMe(main, R.id.rl_frag_mine_student_purchase_record);
        assertTrue(records instanceof BuyCourseRecordsActivity);
        AppRun.shows(records, "订单编号：ORD1001");
        ListView list = records.findViewById(R.id.list_buy_course_records);
        int first = list.getHeaderViewsCount();
        // The data files give this account two orders, and the adapter count also includes the
        // list's headers and footers.
        assertEquals(first + 2 + list.getFooterViewsCount(), list.getAdapter().getCount());
        assertTrue(AppRun.texts(records).containsAll(Arrays.asList("订单编号：ORD1001", "确认中", "申请退款")));
        assertEquals("订单编号：ORD1002", row(list, 1, R.id.item_buy_ord_num));
        assertEquals("待支付", row(list, 1, R.id.item_buy_status));
        // the status chooser lists the orders that read so
        choose(records, "待支付");
        // Choosing a status reloads the list, so the test polls until the count and the first row
        // match.
        assertTrue(AppRun.until(() -> count(list) == 1 && "订单编号：ORD1002".equals(row(list, 0, R.id.item_buy_ord_num)), 10000));
        choose(records, "确认中");
        assertTrue(AppRun.until(() -> count(list) == 1 && "订单编号：ORD1001".equals(row(list, 0, R.id.item_buy_ord_num)), 10000));
        choose(records, "全部");
        assertTrue(AppRun.until(() -> count(list) == 2, 10000));

        // the unpaid order's page closed: it takes no later payment
        list.performItemClick(null, first + 1, 0);
        // The screen is built from the intent that the click recorded and driven to destroy.
        // getNextStartedActivity also takes that intent off the queue, so the next call below sees
        // only the later start.
        Robolectric.buildActivity(UserOrderPayActivity.class, shadowOf(records).getNextStartedActivity()).setup().pause().stop().destroy();
        // the unpaid order paid by WeChat: WeChat told the server, so the records show it paid, and its page
        list.performItemClick(null, first + 1, 0);
        Activity pay = AppRun.next(records, 10000);
        assertTrue(pay instanceof UserOrderPayActivity && AppRun.shows(pay, "ORD1002"));
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setNextPayResult(0);
        pay.findViewById(R.id.btn_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin).performClick();
        assertTrue(AppRun.next(pay, 10000) instanceof WXPayEntryActivity);
        assertTrue(AppRun.next(pay, 10000) instanceof BuyCourseResultActivity);
        // The WeChat payment started no screen from the records.
        assertNull(shadowOf(records).getNextStartedActivity());
        // The records list, still open, must show the paid order as 确认中 after the payment.
        assertTrue(AppRun.until(() -> "确认中".equals(row(list, 1, R.id.item_buy_status)), 10000));
        list.performItemClick(null, first + 1, 0);
        Activity order = AppRun.next(records, 10000);
        assertTrue(order instanceof UserOrderPayInfoActivity);
        assertTrue(AppRun.shows(order, "北京市海淀区中关村大街1号", "剩余1节", "微信"));
        // Opening a paid row loads its order info by orderId.
        assertEquals("ORD1002", server.last(ServerInterfaceDefinition.OPT_S_GETClassOrderInfo).info.getString("orderId"));
        order.findViewById(R.id.tv_daohang).performClick();
        Activity map = AppRun.next(order, 10000);
        assertTrue(map instanceof MapViewActivity && AppRun.shows(map, "北京市海淀区中关村大街1号"));

        records.findViewById(R.id.tv_tab_return).performClick();
        AppRun.shows(records, "退款编号：RF2001");
        // The refund tab requests its list from the server before the rows below are read.
        assertTrue(server.last(ServerInterfaceDefinition.OPT_RETURN_MONEY) != null);
        ListView refunds = shownList(records.findViewById(R.id.fl_buy_course_records));
        assertTrue(AppRun.texts(records).containsAll(Arrays.asList("退款编号：RF2001", "待确认")));
        // The second refund row reads 已退款, and no order numbers remain on the screen once the
        // refund tab is shown.
        assertEquals("已退款", row(refunds, 1, R.id.item_buy_status));
        assertFalse(AppRun.texts(records).contains("订单编号：ORD1001"));
        choose(records, "已退款");
        assertTrue(AppRun.until(() -> count(refunds) == 1 && "退款编号：RF2002".equals(row(refunds, 0, R.id.item_buy_ord_num)), 10000));
        choose(records, "全部");
        assertTrue(AppRun.until(() -> count(refunds) == 2, 10000));
        // Clicking the first refund row opens its voucher, which requests the refund's student
        // info by refundId.
        refunds.performItemClick(null, refunds.getHeaderViewsCount(), 0);
        Activity voucher = AppRun.next(records, 10000);
        assertTrue(voucher instanceof RefundDetailActivity);
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_S_RefundStudentInfo_Url) != null, 10000);
        assertEquals("RF2001", server.last(ServerInterfaceDefinition.OPT_S_RefundStudentInfo_Url).info.getString("refundId"));
    }

    /** A text of the list's row (counted without the list's header). */
    public static String row(ListView list, int position, int id) {
        // position 0 is the first data row. The view is built by the adapter, so rows that are off
        // screen can be read too.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows of a list, without its header and footer. */
    public static int count(ListView list) {
        // For example, one header, two rows and one footer give 4 - 1 - 1 = 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The student's purchase records read the order ended, and their 已结束 choice lists it alone. */
    public static void readsEnded(BackendStandIn server, String phone, String order) throws Exception {
        // Starts the app anew for the given account and server, so the records show what the
        // server holds now.
        Activity records = fromMe(AppRun.start(server, phone), R.id.rl_frag_mine_student_purchase_record);
        assertTrue(AppRun.shows(records, "订单编号：" + order));
        ListView list = records.findViewById(R.id.list_buy_course_records);
        choose(records, "已结束");
        assertTrue(AppRun.until(() -> count(list) == 1 && ("订单编号：" + order).equals(row(list, 0, R.id.item_buy_ord_num))
                && "已结束".equals(row(list, 0, R.id.item_buy_status)), 10000));
    }

    /** Chooses a status in the 状态 chooser of the records tab shown now. */
    private static void choose(Activity records, String status) throws Exception {
        // The list's grandparent is the tab layout that holds the status chooser. The status names
        // are then tapped in whatever is in front.
        View tab = (View) shownList(records.findViewById(R.id.fl_buy_course_records)).getParent().getParent();
        tab.findViewById(R.id.layout_buy_record_select_2).performClick();
        AppRun.tapFront(records, status);
    }

    /** The list of the records tab shown now. */
    public static ListView shownList(View view) {
        // The ListView check comes before the ViewGroup check, so a ListView's own children are
        // never searched. A hidden ListView ends its branch with null, and the search returns the
        // first shown ListView found depth-first.
        if (view instanceof ListView) {
            return view.isShown() ? (ListView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
