/*
 * Checks the musician message centre and the user message list against a server loaded from the
 * data folder, one logged-in user at a time. Screens are built directly with Robolectric, so each
 * one reads the current login when it is set up. The list helper reaches the ListView inside the
 * pull-to-refresh view for item clicks and row lookups. The first test follows an unread message
 * through opening, the read request and its hidden mark, then reopens the centre to see the read
 * state kept. The second clears a student's list, checks it stays empty, and checks that a
 * teacher's list is untouched.
 */
package com.cm2.yunyin.ui_musician.message;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.message.activity.MessageActivity;
import com.cm2.yunyin.ui_musician.message.activity.MessageDetailsActivity;
import com.cm2.yunyin.ui_user.mine.activity.MsgListAct;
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

/** The old message centre and message list: the user's own messages, one opened and read (kept on reopening), cleared ones gone. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Both screens use pull_refresh_list; rows and clicks go through the wrapped ListView, not
     * through the PullToRefreshListView itself.
     */
    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void ownMessagesListed_anUnreadOneOpenedAndKeptRead() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(AppRun.shows(centre, "退款申请", "学员张小雨申请退款：钢琴入门课", "购课申请"));
        // The list request carries the logged-in user's id, and a title meant only for a student
        // must not appear.
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_M_MessageList).info.getString("userId"));
        assertFalse(AppRun.texts(centre).contains("签到确认"));

        ListView list = list(centre);
        // Child 2's iv_remind is the unread mark: it is visible before opening and INVISIBLE, not
        // GONE, once read.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_remind).getVisibility());
        list.performItemClick(list.getChildAt(2), 2, 0);
        Activity detail = AppRun.next(centre, 10000);
        assertTrue(detail instanceof MessageDetailsActivity);
        assertTrue(AppRun.shows(detail, "退款申请", "学员张小雨申请退款：钢琴入门课", "2026-12-05 10:00:00"));
        // Waits until both the read request is recorded and the first screen's row has hidden its
        // mark, so the assertions below see the finished state.
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_M_GETMessageRead) != null
                && list.getChildAt(2).findViewById(R.id.iv_remind).getVisibility() == View.INVISIBLE, 10000);
        assertEquals("NRF2001", server.last(ServerInterfaceDefinition.OPT_M_GETMessageRead).info.getString("messageId"));
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.iv_remind).getVisibility());

        // A newly built centre loads again, so a hidden mark here shows the read state survives a
        // reload and is not only held in the first screen's row.
        Activity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(AppRun.shows(again, "学员张小雨申请退款：钢琴入门课"));
        AppRun.settle();
        assertEquals(View.INVISIBLE, list(again).getChildAt(2).findViewById(R.id.iv_remind).getVisibility());
    }

    @Test
    public void aStudentsListIsHerOwnAndStaysEmptyOnceCleared() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // A student sees her own messages and none of the teacher's.
        AppRun.login(server, "13800000002");
        Activity messages = Robolectric.buildActivity(MsgListAct.class).setup().get();
        assertTrue(AppRun.shows(messages, "签到确认", "李明老师发起了钢琴入门课第4节课的签到", "刘洋赞了您的心情"));
        assertFalse(AppRun.texts(messages).contains("购课申请"));

        // Clearing sends the user's id, and the emptied list shows the no-records toast.
        AppRun.tap(messages, "清空");
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_U_Clear_Msg, "userId", "U100002"));
        assertTrue(AppRun.until(() -> "没有消息记录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(AppRun.texts(messages).contains("签到确认"));
        // Resetting toasts makes the wait below need a new toast from the reopened list, not the
        // one left by the clear.
        ShadowToast.reset();
        Activity again = Robolectric.buildActivity(MsgListAct.class).setup().get();
        assertTrue(AppRun.until(() -> "没有消息记录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(AppRun.texts(again).contains("签到确认"));

        // Logging back in as the teacher shows that clearing one user's list left the other user's
        // messages in place.
        AppRun.login(server, "13800000001");
        assertTrue(AppRun.shows(Robolectric.buildActivity(MsgListAct.class).setup().get(), "购课申请", "学员张小雨申请退款：钢琴入门课"));
    }
}
