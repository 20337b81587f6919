/*
 * Checks the notification centre by creating messages through flows on other screens and then
 * reading them as the other party. The tests use helpers from the purchase and student homepage
 * tests to make a paid order, a refund application, a sign-in and a like, log in as the recipient
 * and open the centre from the Me tab. open stores the centre in a field that list, titles, button
 * and listed all read, so open has to come first and be called again after every reopen. noWeChat
 * runs after each test and turns the WeChat-installed switch back off, because the refund test
 * turns it on.
 */
package com.cm2.yunyin.ui_notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.pay.RefundActivity;
import com.cm2.yunyin.pay.RefundApplyActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
import com.cm2.yunyin.ui_buy_course.activity.BuyCourseResultActivity;
import com.cm2.yunyin.ui_buy_course.activity.NormalBuyCourseActivity;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_user.main.StudentHomepageTest;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification centre: each user's own messages, made where a purchase is paid, a refund applied, a lesson signed or a mood liked; by type and keyword; read state kept. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Set at the start of each test and read by listed.
     */
    private BackendStandIn server;
    /**
     * Replaced on each open; every list lookup goes through it.
     */
    private Activity centre;

    @After
    public void noWeChat() {
        // The switch is set with a static call, so it stays in effect past a single test unless it
        // is reset here.
        WXAPIFactory.setWXAppInstalled(false);
    }

    /** The notification centre opened from the Me tab's message icon of the main screen. */
    private Activity open(Activity main) throws Exception {
        main.findViewById(R.id.radio_me).performClick();
        // The message icon sits in the Me fragment, so the wait requires it to exist and be shown
        // before the click.
        AppRun.until(() -> main.findViewById(R.id.rl_frag_mine_header_messages) != null
                && main.findViewById(R.id.rl_frag_mine_header_messages).isShown(), 10000);
        main.findViewById(R.id.rl_frag_mine_header_messages).performClick();
        centre = AppRun.next(main, 10000);
        // The list must have at least one row before any titles or buttons are read.
        AppRun.until(() -> list().getChildCount() > 0, 10000);
        AppRun.settle();
        return centre;
    }

    private RecyclerView list() {
        return centre.findViewById(R.id.rc_notic_recyclerView);
    }

    /** The titles of the listed messages, in order. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Only the rows the recycler view has as children are read, so the positions passed to
        // button and the indexes of titles are child indexes, not adapter positions.
        for (int i = 0; i < list().getChildCount(); i++) {
            titles.add(((TextView) list().getChildAt(i).findViewById(R.id.tv_notic_title_name_value)).getText().toString());
        }
        return titles;
    }

    /** A button of the message at position in the list. */
    private Button button(int position, int id) {
        return (Button) list().getChildAt(position).findViewById(id);
    }

    /** Clicks the button, then the confirm button of the dialog it opens. */
    private void clickAndConfirm(Button button) throws Exception {
        button.performClick();
        // The click has to open the custom dialog whose positive button confirms the action.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        AppRun.idle(1000);
    }

    /** Lets the list show the messages of the chosen tab or search word, once the stand-in has answered: these titles, in order. */
    private void listed(String field, String value, String... shown) throws Exception {
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_NoticeMessageList, field, value));
        assertTrue(AppRun.until(() -> titles().equals(Arrays.asList(shown)), 10000));
    }

    @Test
    public void aPaidOrderAsksItsTeacherWhoAcceptsItAndReadsTheUnreadCountOff() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.start(server, "13800000002");
        // The next Alipay payment reports status 9000, and the purchase then reaches its result
        // screen.
        PayTask.setNextResultStatus("9000");
        Activity buy = BuyCourseTest.open(NormalBuyCourseActivity.class, "C100001", false);
        assertTrue(BuyCourseTest.buyAndPay(buy, R.id.layout_pay_zhifubao) instanceof BuyCourseResultActivity);

        // Logging in as the teacher to read the message that the paid order created.
        Activity main = AppRun.start(server, "13800000001");
        main.findViewById(R.id.radio_me).performClick();
        TextView unread = main.findViewById(R.id.tv_pub_title_notic_unreadInfoNum);
        // The unread badge must reach 5 before the centre opens; the end of the test compares it
        // with the cleared badge.
        assertTrue(AppRun.until(() -> "5".equals(unread.getText().toString()), 10000));
        assertTrue(open(main) instanceof NotificationActivity);
        // The newest message, the purchase just paid, is listed first.
        assertEquals("购课申请", titles().get(0));
        assertTrue(AppRun.texts(centre).contains("学员张小雨申请购买您的钢琴入门课"));
        // Accept is the third button; after the click the second button reads 已接受, and the request
        // sends the new order's id with status 1.
        Button accept = button(0, R.id.btn_notic_three);
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        AppRun.until(() -> "已接受".equals(button(0, R.id.btn_notic_two).getText().toString()), 10000);
        BackendStandIn.Recorded accepted = server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection);
        assertEquals("ORD3001", accepted.info.getString("orderId"));
        assertEquals("1", accepted.info.getString("status"));
        assertEquals("已接受", button(0, R.id.btn_notic_two).getText().toString());

        // opened, the messages are read: none is left unread
        BackendStandIn.Recorded counted = server.last(ServerInterfaceDefinition.OPT_S_GetMessageCountCount);
        // The last count request is kept by reference, so the wait below can tell when a new one
        // is made after the restart.
        Activity again = AppRun.start(server, "13800000001");
        again.findViewById(R.id.radio_me).performClick();
        assertTrue(AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_S_GetMessageCountCount) != counted, 10000));
        AppRun.settle();
        // An empty badge means no unread messages: opening the centre earlier marked them read.
        assertEquals("", ((TextView) again.findViewById(R.id.tv_pub_title_notic_unreadInfoNum)).getText().toString());
    }

    @Test
    public void aRefundReachesTheTeacher_whoSeesOnlyHisOwnByTypeAndWord_confirmsIt_refusesAPurchase_opensTheStudent() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity student = AppRun.start(server, "13800000002");
        // WeChat reports as installed and its next pay result is 0, after which the purchase
        // reaches its result screen.
        WXAPIFactory.setWXAppInstalled(true);
        WXAPIFactory.setNextPayResult(0);
        Activity buy = BuyCourseTest.open(NormalBuyCourseActivity.class, "C100001", false);
        BuyCourseTest.buyAndPay(buy, R.id.layout_pay_weixin);
        assertTrue(AppRun.next(buy, 10000) instanceof BuyCourseResultActivity);
        Activity records = BuyCourseTest.fromMe(student, R.id.rl_frag_mine_student_purchase_record);
        AppRun.shows(records, "申请退款");
        ListView orders = records.findViewById(R.id.list_buy_course_records);
        // The refund button is taken from the adapter's view for the first order row after the
        // headers, built outside the list, and clicked there.
        orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders).findViewById(R.id.btn_refund).performClick();
        Activity apply = AppRun.next(records, 10000);
        assertTrue(apply instanceof RefundActivity && AppRun.shows(apply, "2000.00元"));
        // The title bar's right button submits the application for the whole paid amount.
        apply.findViewById(R.id.mTitleBar).findViewById(R.id.tv_right).performClick();
        assertTrue(AppRun.next(apply, 10000) instanceof RefundApplyActivity);
        assertEquals("ORD3001", server.last(ServerInterfaceDefinition.OPT_S_ApplyRefund_Url).info.getString("orderId"));

        open(AppRun.start(server, "13800000001"));
        // The teacher sees ten messages with the new refund on top; a purchase message meant for
        // another teacher is absent.
        assertEquals(Arrays.asList("退款申请", "购课申请", "购课申请", "退款申请", "退款申请", "购课申请", "购课申请", "购课申请", "认证通过", "欢迎加入云音"), titles());
        assertTrue(AppRun.texts(centre).contains("学员张小雨申请退款：钢琴入门课"));
        assertFalse(AppRun.texts(centre).contains("学员刘洋申请购买您的小提琴试听课"));
        // Positions follow the title list above: row 6 is an accepted purchase and row 4 is a
        // refund already paid.
        assertEquals("已接受", button(6, R.id.btn_notic_two).getText().toString());
        assertEquals("已退款", button(4, R.id.btn_notic_one).getText().toString());

        ((TabLayout) centre.findViewById(R.id.tb_title_tablayout)).getTabAt(3).select();
        // Tab 3 sends msgType 2 and lists only the last two messages of the full list.
        listed("msgType", "2", "认证通过", "欢迎加入云音");
        ((TabLayout) centre.findViewById(R.id.tb_title_tablayout)).getTabAt(2).select();
        // Tab 2 sends msgType 1 and lists the first eight messages of the full list, in the same
        // order.
        String[] courseTab = {"退款申请", "购课申请", "购课申请", "退款申请", "退款申请", "购课申请", "购课申请", "购课申请"};
        listed("msgType", "1", courseTab);
        ((EditText) centre.findViewById(R.id.et_search)).setText("钢琴试听课");
        // Typing a keyword sends it without any button press; clearing the field sends an empty
        // keyword and restores the tab's list.
        listed("keyword", "钢琴试听课", "购课申请", "退款申请");
        assertTrue(AppRun.texts(centre).contains("学员张小雨申请退款：钢琴试听课"));
        ((EditText) centre.findViewById(R.id.et_search)).setText("");
        listed("keyword", "", courseTab);

        // Confirming the newest refund turns its button to 退款中 and sends that refund's id.
        clickAndConfirm(button(0, R.id.btn_notic_one));
        AppRun.until(() -> "退款中".equals(button(0, R.id.btn_notic_one).getText().toString()), 10000);
        assertEquals("RF3002", server.last(ServerInterfaceDefinition.OPT_S_ConfirmRefund_Url).info.getString("refundId"));
        assertEquals("退款中", button(0, R.id.btn_notic_one).getText().toString());

        assertEquals("拒绝", button(5, R.id.btn_notic_two).getText().toString());
        // Refusing row 5's purchase sends status 2 with a fixed reason text, since no reason was
        // typed.
        clickAndConfirm(button(5, R.id.btn_notic_two));
        AppRun.until(() -> "已拒绝".equals(button(5, R.id.btn_notic_two).getText().toString()), 10000);
        BackendStandIn.Recorded rejected = server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection);
        assertEquals("ORD1001", rejected.info.getString("orderId"));
        assertEquals("2", rejected.info.getString("status"));
        assertEquals("没有理由", rejected.info.getString("reason"));

        // Row 5's first button opens the buyer's homepage with the buyer's user id.
        button(5, R.id.btn_notic_one).performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(StudentHomepageAct.class.getName(), page.getComponent().getClassName());
        assertEquals("U100002", page.getStringExtra("userId"));
    }

    @Test
    public void aStudentConfirmsTheSignInHerTeacherMadeAndReadsWhoLikedHerMood() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // The shared helper sets up a sign-in made by the teacher and returns a screen with a
        // lesson record button.
        Activity teacher = StudentHomepageTest.signedByLiMing(server);
        teacher.findViewById(R.id.btn_sk_record).performClick();
        Activity record = AppRun.next(teacher, 10000);
        assertTrue(AppRun.shows(record, "今天终于拉完了第一首曲子"));
        AppRun.tapFront(record, "赞");
        // Liking the mood sends the mood's id as parentId, which creates the message the student
        // reads below.
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_Praise, "parentId", "F100001"));

        Activity main = AppRun.start(server, "13800000002");
        open(main);
        // The student sees five messages, newest first, and none meant for the teacher.
        assertEquals(Arrays.asList("心情点赞", "签到确认", "签到确认", "心情点赞", "签到确认"), titles());
        assertTrue(AppRun.texts(centre).containsAll(Arrays.asList("李明赞了您的心情", "李明老师发起了钢琴入门课第5节课的签到", "刘洋赞了您的心情")));
        // Row 2's sign-in is already confirmed in the stub data, while row 1's is still waiting.
        assertEquals("已签到", button(2, R.id.btn_notic_one).getText().toString());
        Button sign = button(1, R.id.btn_notic_one);
        assertEquals("确认签到", sign.getText().toString());
        sign.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.until(() -> "已签到".equals(button(1, R.id.btn_notic_one).getText().toString()), 10000);
        BackendStandIn.Recorded signed = server.last(ServerInterfaceDefinition.OPT_LearnSign);
        // The sign request sends the lesson's id with status 0.
        assertEquals("L3001", signed.info.getString("learnId"));
        assertEquals("0", signed.info.getString("status"));

        // reopened, the sign-in stays confirmed; the course tab lists the sign-ins only
        open(main);
        assertEquals("已签到", button(1, R.id.btn_notic_one).getText().toString());
        ((TabLayout) centre.findViewById(R.id.tb_title_tablayout)).getTabAt(1).select();
        // Tab 1 sends msgType 0 and lists the three sign-in messages only.
        listed("msgType", "0", "签到确认", "签到确认", "签到确认");
    }
}
