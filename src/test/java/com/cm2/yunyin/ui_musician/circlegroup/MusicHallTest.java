/*
 * Tests the music hall tab, the Cloud_MusicActivity with its four tabbed pages, and the
 * LiveInfoActivity page, all against a local server. hall starts the app with or without a token
 * and opens the music tab. live opens a live's page and returns once its comments are loaded. The
 * small helpers walk the view tree to find views, items and shown texts, or count and read the
 * requests the server has recorded. The tests book and cancel a live, filter replays, open
 * musicians and articles, and comment on, give flowers to and follow a live. They also check that
 * guests are sent to login and that the page follows the live's state. server is set anew by each
 * hall call, so hall must run before any helper that reads it.
 */
package com.cm2.yunyin.ui_musician.circlegroup;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.alivc.player.AliVcMediaPlayer;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Cloud_MusicActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveApplyActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.view.AliPlayerView;
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music hall, its four tabs, booking a live; a live's page; the rules for guests and the live's state. */
@RunWith(RobolectricTestRunner.class)
public class MusicHallTest {
    /**
     * Set by hall and read by every request helper, so each test calls hall first.
     */
    private BackendStandIn server;

    private Activity hall(String phone) throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // A null phone stores an empty token, so the app starts as a guest; otherwise a token for
        // that phone is issued.
        SharedPrefHelper.getInstance().setLoginToken(phone == null ? "" : server.issueToken(phone));
        // AppRun.next gives the activity that launch leads to, the one holding the tab radio
        // buttons.
        Activity main = AppRun.next(AppRun.launch(), 20000);
        ((RadioButton) main.findViewById(R.id.radio_music)).performClick();
        // The list is filled by an answer, so the hall counts as ready once a known live title
        // shows.
        AppRun.until(() -> shows(main.getWindow().getDecorView(), "钢琴名曲赏析"), 10000);
        return main;
    }

    private Activity live(String id) throws Exception {
        Activity live = Robolectric.buildActivity(LiveInfoActivity.class,
                LiveInfoActivity.createIntent(RuntimeEnvironment.getApplication(), id, true)).setup().get();
        // The page loads its comment list last, with parentId set to the live id. Waiting for that
        // request, then settling, returns the page with its data handled.
        AppRun.until(() -> server.requests().stream().anyMatch(r -> r.path.equals(ServerInterfaceDefinition.OPT_COMMENT_LIST)
                && id.equals(r.info.getString("parentId"))), 10000);
        settle();
        return live;
    }

    /** The requests sent are answered and their answers handled. */
    private void settle() throws Exception {
        // The server is awaited first, then the main looper is idled, so that answers that arrived
        // are also handled.
        server.awaitQuiet(300, 10000);
        AppRun.idle(300);
    }

    /** Waits for the n-th request to a path and its answer. */
    private void sent(String path, int n) throws Exception {
        // Counts every request to the path, so n is the total since hall loaded the server; the
        // second booking waits for 2, not 1.
        AppRun.until(() -> count(path) >= n, 10000);
        settle();
    }

    private String sent(String path, String field) {
        // Reads the most recent request to the path, or returns null if none was made, so it can
        // sit inside until conditions.
        BackendStandIn.Recorded r = server.last(path);
        return r == null ? null : r.info.getString(field);
    }

    private int count(String path) {
        return (int) server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /**
     * Depth first, checking the root before its children in child order. The first match wins, and
     * null means no view in the tree has the id.
     */
    private static View find(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The item view (or the view of that id in it) at a position of a list under root. */
    private static View item(View root, int list, int position, int view) {
        // Only positions the RecyclerView has bound have a holder, so the position must already be
        // laid out or this throws.
        View item = ((RecyclerView) find(root, list)).findViewHolderForAdapterPosition(position).itemView;
        // A view id of 0 means the whole row is wanted, as when a row itself is clicked.
        return view == 0 ? item : item.findViewById(view);
    }

    /** Selects a tab and gives the page that the pager shows then (its pages lie side by side). */
    private static View page(Activity tabs, int tab) throws Exception {
        ((TabLayout) tabs.findViewById(R.id.tb_title_tablayout)).getTabAt(tab).select();
        ViewPager pager = tabs.findViewById(R.id.pager);
        // The pager's pages sit side by side, one width apart. Tab 2 on a 480 wide pager waits for
        // scrollX 960, and the page whose left is 960 is returned.
        AppRun.until(() -> pager.getScrollX() == tab * pager.getWidth(), 5000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Null if no page starts at the scroll position.
        return null;
    }

    private static boolean shows(View root, String... texts) {
        List<String> shown = new ArrayList<>();
        collect(root, shown);
        // Texts must match whole, and only views that are shown, with their parents, are counted.
        return shown.containsAll(Arrays.asList(texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void hallAndItsTabsListEverythingAndALiveIsBookedAndCancelled() throws Exception {
        Activity main = hall("13800000002");
        View hall = main.getWindow().getDecorView();
        assertTrue(shows(hall, "钢琴名曲赏析", "肖邦夜曲专场", "小提琴大师课回放", "大提琴独奏会回放",
                "云音冬季音乐会报名开始", "如何为孩子选择第一位钢琴老师", "周洁"));

        // Row 0 of the hall's live list is live L1; its apply button toggles the booking, so the
        // second tap sends the cancel.
        item(hall, R.id.cloud_music_live_recyclerview, 0, R.id.cloud_music_live_recyclerview_item_apply).performClick();
        sent(ServerInterfaceDefinition.OPT_MOMENT_LIVE_APPOINT, 1);
        assertEquals("L1", sent(ServerInterfaceDefinition.OPT_MOMENT_LIVE_APPOINT, "liveId"));
        item(hall, R.id.cloud_music_live_recyclerview, 0, R.id.cloud_music_live_recyclerview_item_apply).performClick();
        sent(ServerInterfaceDefinition.OPT_MOMENT_DELETE_LIVE_APPOINT, 1);
        assertEquals("L1", sent(ServerInterfaceDefinition.OPT_MOMENT_DELETE_LIVE_APPOINT, "liveId"));

        main.findViewById(R.id.cloud_music_live_to_all).performClick();
        Activity tabs = AppRun.next(main, 10000);
        assertTrue(tabs instanceof Cloud_MusicActivity);
        settle();
        // Page 0 lists lives to come only, so the replay title must be absent.
        View lives = page(tabs, 0);
        assertTrue(AppRun.until(() -> shows(lives, "钢琴名曲赏析", "肖邦夜曲专场") && !shows(lives, "小提琴大师课回放"), 10000));
        item(lives, R.id.recycler_live_list, 0, R.id.player_count_down_button).performClick();
        // This is the second booking request since the hall was loaded, so the wait is for a count
        // of 2.
        sent(ServerInterfaceDefinition.OPT_MOMENT_LIVE_APPOINT, 2);
        // the appointment is kept: the live's page reads it booked
        Activity booked = live("L1");
        // Booked is read from the button's drawable resource, which the shadow of the background
        // reports.
        assertTrue(AppRun.until(() -> R.mipmap.btn_already_apply
                == shadowOf(booked.findViewById(R.id.player_count_down_button).getBackground()).getCreatedFromResId(), 10000));

        View replays = page(tabs, 1);
        assertTrue(AppRun.until(() -> shows(replays, "小提琴大师课回放", "大提琴独奏会回放") && !shows(replays, "肖邦夜曲专场"), 10000));
        // Tapping cancel_tv loads the years, and the year list then fills rv_year.
        replays.findViewById(R.id.cancel_tv).performClick();
        sent(ServerInterfaceDefinition.OPT_MOMENT_LIVEYEARS, 1);
        // Year row 2 filters the replays by that year, sent as the year field; row 0 below brings
        // both replays back.
        item(replays, R.id.rv_year, 2, 0).performClick();
        AppRun.until(() -> "2025".equals(sent(ServerInterfaceDefinition.OPT_MOMENT_LIVE_LIST, "year")), 10000);
        settle();
        assertTrue(AppRun.until(() -> shows(replays, "大提琴独奏会回放") && !shows(replays, "小提琴大师课回放"), 10000));
        item(replays, R.id.rv_year, 0, 0).performClick();
        assertTrue(AppRun.until(() -> shows(replays, "小提琴大师课回放", "大提琴独奏会回放"), 10000));
        ((TextView) replays.findViewById(R.id.search_ed)).setText("小提琴");
        replays.findViewById(R.id.search_img).performClick();
        // The search sends the typed text as keyword, and the list narrows to the match.
        AppRun.until(() -> "小提琴".equals(sent(ServerInterfaceDefinition.OPT_MOMENT_LIVE_LIST, "keyword")), 10000);
        settle();
        assertTrue(AppRun.until(() -> shows(replays, "小提琴大师课回放") && !shows(replays, "大提琴独奏会回放"), 10000));

        View musicians = page(tabs, 2);
        assertTrue(shows(musicians, "周洁", "刘洋"));
        item(musicians, R.id.recycler_live_list, 1, 0).performClick();
        // getNextStartedActivity takes the intent off the queue, so each later check sees only
        // newer starts.
        Intent musician = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MusicianDetailActivity.class.getName(), musician.getComponent().getClassName());
        assertEquals("M2", musician.getStringExtra("id"));

        View activities = page(tabs, 3);
        assertTrue(shows(activities, "云音冬季音乐会报名开始", "如何为孩子选择第一位钢琴老师"));
        // The comment count shown on the first article row is checked against the loaded data.
        assertEquals("1", ((TextView) item(activities, R.id.recycler_live_list, 0, R.id.item_comment_number)).getText().toString());
        item(activities, R.id.recycler_live_list, 0, 0).performClick();
        Intent article = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("A1", article.getStringExtra("id"));
    }

    @Test
    public void aLivePageShowsThatLivePlaysItAndTakesACommentAndAFlower() throws Exception {
        Activity main = hall("13800000002");
        // Tapping the image of row 1 opens live L2's page, as the liveId sent for the live info
        // shows.
        item(main.getWindow().getDecorView(), R.id.cloud_music_live_recyclerview, 1,
                R.id.cloud_music_live_recyclerview_item_imageView).performClick();
        Activity live = AppRun.next(main, 10000);
        assertTrue(live instanceof LiveInfoActivity);
        assertTrue(AppRun.until(() -> shows(live.getWindow().getDecorView(), "肖邦夜曲专场", "期待这场演出"), 10000));
        assertEquals("L2", sent(ServerInterfaceDefinition.OPT_GET_LIVE_INFO, "liveId"));
        AliPlayerView player = live.findViewById(R.id.video_view);
        // mPlayer is private, so reflection is used to check that the player really plays and is
        // not only shown.
        Field mPlayer = AliPlayerView.class.getDeclaredField("mPlayer");
        mPlayer.setAccessible(true);
        assertTrue(player.isShown() && ((AliVcMediaPlayer) mPlayer.get(player)).isPlaying());
        assertEquals("rtmp://127.0.0.1/live/L2", player.getUrl());

        ((TextView) live.findViewById(R.id.et_comment)).setText("琴声很美");
        live.findViewById(R.id.tv_send).performClick();
        sent(ServerInterfaceDefinition.OPT_Comment, 1);
        assertEquals("L2", sent(ServerInterfaceDefinition.OPT_Comment, "parentId"));
        // The heading's count goes up to 2 with the new comment.
        assertTrue(AppRun.until(() -> shows(live.getWindow().getDecorView(), "琴声很美", "精彩热评(2)"), 10000));

        live.findViewById(R.id.btn_cloud_music_flower).performClick();
        sent(ServerInterfaceDefinition.OPT_GIVE_FLOWER, 1);
        assertEquals("L2", sent(ServerInterfaceDefinition.OPT_GIVE_FLOWER, "parentId"));
        // The count shown goes to 3 after one flower, as read back from the view.
        assertTrue(AppRun.until(() -> "3".equals(((TextView) live.findViewById(R.id.btn_cloud_music_flower_num)).getText().toString()), 10000));

        // the follows made on the page (the live's and its performer's), the flower and the comments counted, are kept on reopening
        live.findViewById(R.id.btn_cloud_music_like).performClick();
        sent(ServerInterfaceDefinition.OPT_Like, 1);
        // The first performer row has its own like button; the last like request carries that
        // performer's id, M1, as parentId.
        item(live.getWindow().getDecorView(), R.id.cloud_music_team_recyclerview, 0, R.id.actor_is_like).performClick();
        sent(ServerInterfaceDefinition.OPT_Like, 2);
        assertEquals("M1", sent(ServerInterfaceDefinition.OPT_Like, "parentId"));
        // The page is opened anew to prove that the comment count, the flowers and both follows
        // were stored by the server.
        Activity again = live("L2");
        assertTrue(AppRun.until(() -> shows(again.getWindow().getDecorView(), "精彩热评(2)")
                && "3".equals(((TextView) again.findViewById(R.id.btn_cloud_music_flower_num)).getText().toString())
                && R.mipmap.btn_cloud_music_follow_h
                        == shadowOf(((ImageView) again.findViewById(R.id.btn_cloud_music_like)).getDrawable()).getCreatedFromResId()
                && R.mipmap.hove_like == shadowOf(item(again.getWindow().getDecorView(), R.id.cloud_music_team_recyclerview, 0,
                        R.id.actor_is_like).getBackground()).getCreatedFromResId(), 10000));
    }

    @Test
    public void guestsAreSentToLoginAndALivePageFollowsTheLiveState() throws Exception {
        Activity main = hall(null);
        View hall = main.getWindow().getDecorView();
        // As a guest, booking from the hall starts LoginActivity instead of sending a request.
        item(hall, R.id.cloud_music_live_recyclerview, 0, R.id.cloud_music_live_recyclerview_item_apply).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Row 2 opens the apply screen, whose text mentions the review before streaming.
        item(hall, R.id.cloud_music_live_recyclerview, 2, 0).performClick();
        Activity apply = AppRun.next(main, 10000);
        assertTrue(apply instanceof LiveApplyActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(apply).toString().contains("审核通过后即可推流直播"), 10000));

        Activity upcoming = live("L1");
        // Live L1 has not begun: the countdown shows and the video view does not.
        assertTrue(AppRun.until(() -> upcoming.findViewById(R.id.player_count_down).isShown() && !upcoming.findViewById(R.id.video_view).isShown(), 10000));
        upcoming.findViewById(R.id.player_count_down_button).performClick();
        ((TextView) upcoming.findViewById(R.id.et_comment)).setText("期待");
        upcoming.findViewById(R.id.tv_send).performClick();
        settle();
        // Two LoginActivity starts are expected, one for the booking and one for the comment,
        // taken off the queue in order.
        assertEquals(LoginActivity.class.getName(), shadowOf(upcoming).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), shadowOf(upcoming).getNextStartedActivity().getComponent().getClassName());
        // Neither action reached the server as a guest.
        assertEquals(0, count(ServerInterfaceDefinition.OPT_MOMENT_LIVE_APPOINT) + count(ServerInterfaceDefinition.OPT_Comment));

        // This replaces the server's answer for live info, so the next page gets a live with
        // liveStatus 2 and no actors.
        server.answer(ServerInterfaceDefinition.OPT_GET_LIVE_INFO, "{\"errCode\":0,\"live\":{\"id\":\"L3\",\"liveName\":\"已结束的直播\","
                + "\"isVertical\":false,\"liveStatus\":2,\"payDate\":\"2026-01-01\",\"endTime\":\"21:30:00\",\"actor\":[]}}");
        Activity ended = live("L3");
        // With that state the page shows layout_player_editing in place of the video.
        assertTrue(AppRun.until(() -> ended.findViewById(R.id.layout_player_editing).isShown() && !ended.findViewById(R.id.video_view).isShown(), 10000));
    }
}
