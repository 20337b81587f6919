/*
 * Checks the concert screens against the local server. The first test lists concerts in the old
 * music hall fragment and books one from its detail page. It checks that the talks form refuses an
 * empty submit, then deletes another booking from the bookings list. Each change is checked by
 * rebuilding the screen, and a second account then sees the concert unbooked. The second test
 * posts a comment on a concert as a new account, reopens to see it kept, deletes it, and reopens
 * again to see it gone.
 */
package com.cm2.yunyin.ui_musician.concert;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.concert.activity.CommentActivity;
import com.cm2.yunyin.ui_musician.concert.activity.ConcertOrderDetails;
import com.cm2.yunyin.ui_musician.concert.activity.CooperationInfoActivity;
import com.cm2.yunyin.ui_musician.main.fragment.VisualFeastFragment;
import com.cm2.yunyin.ui_musician.mine.activity.MineOrderActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Concerts: the old music hall tab's concerts, booking one, the talks form, my bookings and their deletion, a concert's comments. */
@RunWith(RobolectricTestRunner.class)
public class ConcertTest {

    @Test
    public void aConcertFromTheListIsBookedAndTalkedAbout() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        // AppRun.oldTab hosts the fragment and returns its activity, so view lookups go through
        // main.
        Activity main = AppRun.oldTab(new VisualFeastFragment());
        assertTrue(AppRun.shows(main, "中山音乐堂", "王芳", "国家大剧院", "李明"));
        ListView concerts = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Selecting the last row gives the last concerts views, so their texts can be checked.
        concerts.setSelection(concerts.getCount() - 1);
        assertTrue(AppRun.shows(main, "肖邦之夜", "2"));
        // The list is put back at the top so the row tapped next is shown.
        concerts.setSelection(0);

        AppRun.tap(main, "国家大剧院");
        Activity concert = AppRun.next(main, 3000);
        assertTrue(concert instanceof ConcertOrderDetails);
        assertTrue(AppRun.shows(concert, "春日室内乐", "云音室内乐团", "2024-06-01 19:30"));
        assertEquals("C1", server.last(ServerInterfaceDefinition.OPT_M_ConcertDetail).info.getString("concertId"));
        concert.findViewById(R.id.bt_appoint).performClick();
        // The booking shows at once as the button text, and the request names concert C1.
        assertTrue(AppRun.shows(concert, "已预约"));
        assertEquals("C1", server.last(ServerInterfaceDefinition.OPT_M_ConcertAppointment).info.getString("concertId"));

        concert.findViewById(R.id.concert_detail_talk).performClick();
        Activity talk = AppRun.next(concert, 3000);
        assertTrue(talk instanceof CooperationInfoActivity);
        // The talks form comes filled with the logged-in user's name and phone.
        assertTrue(AppRun.shows(talk, "李明", "13800000001"));
        talk.findViewById(R.id.bt_complete).performClick();
        // An empty intention field is refused with a toast.
        assertEquals("请输入合作意向", ShadowToast.getTextOfLatestToast());

        // the booking is kept with the one made before; a booking deleted stays deleted
        AppRun.settle();
        Activity bookings = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        assertTrue(AppRun.shows(bookings, "春日室内乐", "巴洛克之夜"));
        // Edit mode makes rows selectable; tapping a row selects it for the delete button.
        AppRun.tap(bookings, "编辑");
        AppRun.tap(bookings, "巴洛克之夜");
        bookings.findViewById(R.id.delete_btn).performClick();
        AppRun.tapFront(bookings, "确认");
        // With one booking selected, the concertId field is C3 followed by a comma.
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_M_ConcertAppointmentDelete, "concertId", "C3,"));
        AppRun.settle();
        bookings = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        assertTrue(AppRun.shows(bookings, "春日室内乐"));
        assertTrue(!AppRun.texts(bookings).contains("巴洛克之夜"));
        concert = Robolectric.buildActivity(ConcertOrderDetails.class, new Intent().putExtra("concertId", "C1")).setup().get();
        assertTrue(AppRun.shows(concert, "春日室内乐", "已预约"));
        AppRun.login(server, "13800000004");
        // Bookings are per account, so for another account the same concert shows the plain
        // button.
        concert = Robolectric.buildActivity(ConcertOrderDetails.class, new Intent().putExtra("concertId", "C1")).setup().get();
        assertTrue(AppRun.shows(concert, "春日室内乐", "预约"));
        assertTrue(!AppRun.texts(concert).contains("已预约"));
    }

    @Test
    public void aConcertsCommentsAreKept() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // The new account's name is what its comment shows under.
        server.register("13900000021", "123456", "1", JSON.parseObject("{\"name\":\"新同学\"}"));
        // The id from login is kept to match the userId sent with the deletion.
        String id = AppRun.login(server, "13900000021").id;
        Intent c2 = new Intent().putExtra("concertId", "C2");
        Activity comments = Robolectric.buildActivity(CommentActivity.class, c2).setup().get();
        assertTrue(AppRun.shows(comments, "张小雨", "太美了", "王芳", "下次还来"));
        ((EditText) comments.findViewById(R.id.comment_et)).setText("期待下一场");
        comments.findViewById(R.id.comment_btn).performClick();
        assertTrue(AppRun.shows(comments, "新同学", "期待下一场"));
        AppRun.settle();
        comments = Robolectric.buildActivity(CommentActivity.class, c2).setup().get();
        assertTrue(AppRun.shows(comments, "期待下一场", "太美了"));
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.pull_to_listview)).getRefreshableView();
        // Position 1 is the new comment here, as the final check shows by its absence.
        list.performItemClick(null, 1, 0);
        AppRun.tapFront(comments, "确认");
        // The delete request must carry the commenting account's userId.
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_M_DeleteConcertComment, "userId", id));
        AppRun.settle();
        comments = Robolectric.buildActivity(CommentActivity.class, c2).setup().get();
        assertTrue(AppRun.shows(comments, "太美了", "下次还来"));
        assertTrue(!AppRun.texts(comments).contains("期待下一场"));
    }
}
