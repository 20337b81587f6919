/*
 * Checks a musician's page as opened from the music hall: the profile and activities it shows,
 * follow and unfollow, and like and unlike, each confirmed on screen and by the last request of
 * its kind on the server. A second test builds the page with no login and checks that follow and
 * like both send the user to login instead of sending anything. Reopening builds a fresh
 * MusicianDetailActivity from the first page's intent, so the kept like comes from the server.
 */
package com.cm2.yunyin.ui_teacher_main;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A musician's page opened from the music hall (a certified teacher's from the search: SearchTest): profile, activities, follow, likes. */
@RunWith(RobolectricTestRunner.class)
public class MusicianDetailTest {

    @Test
    public void musicianOpensFromTheMusicHallAndIsFollowedAndLiked() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity main = AppRun.start(server, "13800000002");
        ((RadioButton) main.findViewById(R.id.radio_music)).performClick();
        // The music hall needs time to load before the musician's name can be tapped.
        AppRun.idle(2000);
        AppRun.tap(main, "周洁");
        Activity page = AppRun.next(main, 10000);
        assertTrue(page instanceof MusicianDetailActivity);
        assertTrue(AppRun.shows(page, "青年钢琴演奏家，多次举办独奏音乐会。", "1024", "云音冬季音乐会报名开始"));
        // The detail request names musician M1, the id that every later request must carry.
        assertEquals("M1", server.last(ServerInterfaceDefinition.OPT_MusicianDetail).info.getString("musicianId"));

        // The follow label toggles between two string resources. Following sends OPT_Like and
        // unfollowing sends OPT_CancleLike, both with the musician's id.
        TextView follow = page.findViewById(R.id.tv_collect);
        follow.performClick();
        // The result of until is not asserted here; the assertions that follow make the check once
        // the wait ends.
        AppRun.until(() -> follow.getText().toString().equals(page.getString(R.string.iv_collected)), 10000);
        assertEquals("M1", server.last(ServerInterfaceDefinition.OPT_Like).info.getString("parentId"));
        assertEquals(page.getString(R.string.iv_collected), follow.getText().toString());
        follow.performClick();
        AppRun.until(() -> follow.getText().toString().equals(page.getString(R.string.iv_collect)), 10000);
        assertEquals("M1", server.last(ServerInterfaceDefinition.OPT_CancleLike).info.getString("parentId"));
        assertEquals(page.getString(R.string.iv_collect), follow.getText().toString());

        TextView likes = page.findViewById(R.id.tv_star_count);
        page.findViewById(R.id.image_praise).performClick();
        // One like brings the count to 3.
        AppRun.until(() -> likes.getText().toString().equals("3"), 10000);
        assertEquals("M1", server.last(ServerInterfaceDefinition.OPT_Praise).info.getString("parentId"));
        assertEquals("3", likes.getText().toString());
        // reopened, the like is kept and counted, so the tap takes it back
        Activity again = Robolectric.buildActivity(MusicianDetailActivity.class, page.getIntent()).setup().get();
        TextView kept = again.findViewById(R.id.tv_star_count);
        // The fresh screen shows the count of 3 that the server kept.
        assertTrue(AppRun.until(() -> kept.getText().toString().equals("3"), 10000));
        again.findViewById(R.id.image_praise).performClick();
        // Because the like is known, the second tap cancels it and sends OPT_CancelPraise, taking
        // the count from 3 back to 2.
        AppRun.until(() -> kept.getText().toString().equals("2"), 10000);
        assertEquals("M1", server.last(ServerInterfaceDefinition.OPT_CancelPraise).info.getString("parentId"));
        assertEquals("2", kept.getText().toString());
    }

    @Test
    public void aGuestIsSentToLoginToFollowOrLike() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // The page is built directly with only the id extra and no AppRun.start, so it runs with
        // no logged-in user.
        Activity page = Robolectric.buildActivity(MusicianDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicianDetailActivity.class).putExtra("id", "M1")).setup().get();
        AppRun.idle(1000);
        page.findViewById(R.id.tv_collect).performClick();
        // getNextStartedActivity takes each started intent off Robolectric's queue, so the next
        // check sees only the intent the like tap started.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.image_praise).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Neither tap reached the server.
        assertNull(server.last(ServerInterfaceDefinition.OPT_Like));
        assertNull(server.last(ServerInterfaceDefinition.OPT_Praise));
    }
}
