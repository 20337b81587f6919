package com.cm2.yunyin.ui_musician.concert;

import android.app.Activity;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.concert.activity.ConcertOrderDetails;
import com.cm2.yunyin.ui_musician.concert.activity.CooperationInfoActivity;
import com.cm2.yunyin.ui_musician.main.fragment.VisualFeastFragment;
import com.cm2.yunyin.ui_musician.mine.activity.MineOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L6, concerts: the old music hall tab's concerts, booking one, the talks form, my bookings. */
@RunWith(RobolectricTestRunner.class)
public class ConcertTest {

    @Test
    public void aConcertFromTheListIsBookedAndTalkedAbout() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity main = AppRun.oldTab(new VisualFeastFragment());
        assertTrue(AppRun.shows(main, "国家大剧院", "肖邦之夜"));

        AppRun.tap(main, "国家大剧院");
        Activity concert = AppRun.next(main, 3000);
        assertTrue(concert instanceof ConcertOrderDetails);
        assertTrue(AppRun.shows(concert, "春日室内乐", "云音室内乐团", "2024-06-01 19:30"));
        assertEquals("C1", server.last(ServerInterfaceDefinition.OPT_M_ConcertDetail).info.getString("concertId"));
        concert.findViewById(R.id.bt_appoint).performClick();
        assertTrue(AppRun.shows(concert, "已预约"));
        assertEquals("C1", server.last(ServerInterfaceDefinition.OPT_M_ConcertAppointment).info.getString("concertId"));

        concert.findViewById(R.id.concert_detail_talk).performClick();
        Activity talk = AppRun.next(concert, 3000);
        assertTrue(talk instanceof CooperationInfoActivity);
        talk.findViewById(R.id.bt_complete).performClick();
        assertEquals("请输入合作意向", ShadowToast.getTextOfLatestToast());

        Activity bookings = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        assertTrue(AppRun.shows(bookings, "春日室内乐", "巴洛克之夜"));
    }
}
