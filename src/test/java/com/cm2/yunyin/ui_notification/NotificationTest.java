package com.cm2.yunyin.ui_notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37, the notification centre: the message list from the stand-in, read state, each type's action. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private BackendStandIn server;
    private Activity centre;

    /** The notification centre opened from the "mine" tab's message icon of the logged-in user. */
    private Activity open(String phone) throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity main = AppRun.start(server, phone);
        main.findViewById(R.id.radio_me).performClick();
        AppRun.until(() -> main.findViewById(R.id.rl_frag_mine_header_messages) != null
                && main.findViewById(R.id.rl_frag_mine_header_messages).isShown(), 10000);
        main.findViewById(R.id.rl_frag_mine_header_messages).performClick();
        centre = AppRun.next(main, 10000);
        AppRun.until(() -> ((RecyclerView) centre.findViewById(R.id.rc_notic_recyclerView)).getChildCount() > 3, 10000);
        AppRun.settle();
        return centre;
    }

    /** A button of the message at position in the list. */
    private Button button(int position, int id) {
        return (Button) ((RecyclerView) centre.findViewById(R.id.rc_notic_recyclerView)).getChildAt(position).findViewById(id);
    }

    /** Clicks the button, then the confirm button of the dialog it opens. */
    private void clickAndConfirm(Button button) throws Exception {
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        AppRun.idle(1000);
    }

    @Test
    public void listsMessagesMarksThemReadAndAcceptsAPurchase() throws Exception {
        assertTrue(open("13800000001") instanceof NotificationActivity);
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_M_UpdateMessageStatus) != null, 10000);
        assertNotNull(server.last(ServerInterfaceDefinition.OPT_M_UpdateMessageStatus));
        assertTrue(AppRun.texts(centre).contains("购课申请") && AppRun.texts(centre).contains("退款申请"));

        Button accept = button(0, R.id.btn_notic_three);
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        AppRun.until(() -> "已接受".equals(button(0, R.id.btn_notic_two).getText().toString()), 10000);
        BackendStandIn.Recorded accepted = server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection);
        assertEquals("O100001", accepted.info.getString("orderId"));
        assertEquals("1", accepted.info.getString("status"));
        assertEquals("已接受", button(0, R.id.btn_notic_two).getText().toString());
    }

    @Test
    public void teacherRejectsAfterConfirming_confirmsARefund_repliesOnlyWithText_opensTheStudentsPage() throws Exception {
        open("13800000001");
        clickAndConfirm(button(0, R.id.btn_notic_two));
        AppRun.until(() -> "已拒绝".equals(button(0, R.id.btn_notic_two).getText().toString()), 10000);
        BackendStandIn.Recorded rejected = server.last(ServerInterfaceDefinition.OPT_S_GETTeactherAcceptanceRejection);
        assertEquals("2", rejected.info.getString("status"));
        assertEquals("没有理由", rejected.info.getString("reason"));
        assertEquals("已拒绝", button(0, R.id.btn_notic_two).getText().toString());

        clickAndConfirm(button(1, R.id.btn_notic_one));
        AppRun.until(() -> "退款中".equals(button(1, R.id.btn_notic_one).getText().toString()), 10000);
        assertEquals("RF2001", server.last(ServerInterfaceDefinition.OPT_S_ConfirmRefund_Url).info.getString("refundId"));
        assertEquals("退款中", button(1, R.id.btn_notic_one).getText().toString());

        button(3, R.id.btn_notic_one).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        reply.findViewById(R.id.tv_confirm).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(ServerInterfaceDefinition.OPT_Comment));
        ((EditText) reply.findViewById(R.id.et_content)).setText("谢谢");
        reply.findViewById(R.id.tv_confirm).performClick();
        AppRun.until(() -> "回复成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("M100001", server.last(ServerInterfaceDefinition.OPT_Comment).info.getString("parentId"));
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());

        button(0, R.id.btn_notic_one).performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(StudentHomepageAct.class.getName(), page.getComponent().getClassName());
        assertEquals("U100002", page.getStringExtra("userId"));
    }

    @Test
    public void studentConfirmsASignIn() throws Exception {
        open("13800000002");
        Button sign = button(2, R.id.btn_notic_one);
        assertEquals("确认签到", sign.getText().toString());
        sign.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.until(() -> "已签到".equals(button(2, R.id.btn_notic_one).getText().toString()), 10000);
        BackendStandIn.Recorded signed = server.last(ServerInterfaceDefinition.OPT_LearnSign);
        assertEquals("L100001", signed.info.getString("learnId"));
        assertEquals("0", signed.info.getString("status"));
        assertEquals("已签到", button(2, R.id.btn_notic_one).getText().toString());
    }
}
