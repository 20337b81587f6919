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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L11, the old message centre: the system messages, one opened and read. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Test
    public void messagesListed_anUnreadOneOpenedAndRead() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(AppRun.shows(centre, "认证通过", "您的音乐人认证已通过", "欢迎加入云音"));
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_M_MessageList).info.getString("userId"));

        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        View remind = list.getChildAt(1).findViewById(R.id.iv_remind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity detail = AppRun.next(centre, 10000);
        assertTrue(detail instanceof MessageDetailsActivity);
        assertTrue(AppRun.shows(detail, "认证通过", "您的音乐人认证已通过", "2024-05-02 10:00"));
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_M_GETMessageRead) != null
                && list.getChildAt(1).findViewById(R.id.iv_remind).getVisibility() == View.INVISIBLE, 10000);
        assertEquals("M2", server.last(ServerInterfaceDefinition.OPT_M_GETMessageRead).info.getString("messageId"));
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_remind).getVisibility());
    }
}
