/*
 * Follows one follow through the app. A student follows 赵磊 (U100005) from his page and finds him
 * in the Me tab's follow lists with those already followed. The lists are searched by name and
 * each item's page is opened. The teacher then sees her among his fans. After she unfollows, both
 * the lists from follows() and the older U_FollowListAct show the change, and an unfollow in the
 * old list shows in the new one. opens reads the next started intent instead of running the page,
 * so it checks the target class and id only.
 */
package com.cm2.yunyin.ui_mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_mine.activity.MyFocusAndFansActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_user.circle.activity.U_FollowListAct;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A follow is kept: the follow lists (people, searched by name; things), the followed teacher's fans and fan count, each item opening its page. */
@RunWith(RobolectricTestRunner.class)
public class FocusAndFansTest {

    /** The follow lists as the Me tab opens them for a student. */
    private static Activity follows() throws Exception {
        // isStudent set to true gives the student's version of the lists; the one-second idle lets
        // their first loads finish before checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFocusAndFansActivity.class).putExtra("isStudent", true);
        Activity lists = Robolectric.buildActivity(MyFocusAndFansActivity.class, intent).setup().get();
        AppRun.idle(1000);
        return lists;
    }

    /** Taps an item and tells which page it opens and for whom. */
    private static String opens(Activity lists, String item) throws Exception {
        View root = lists.getWindow().getDecorView();
        AppRun.tap(root, item);
        Intent page = shadowOf(lists).getNextStartedActivity();
        // Person pages carry their id as userId or id. Live items have neither and use LIVE_ID
        // instead; for example, 钢琴名曲赏析 gives LiveInfoActivity L1.
        String id = page.getStringExtra(page.hasExtra("userId") ? "userId" : "id");
        return page.getComponent().getClassName() + " " + (id != null ? id : page.getStringExtra(LiveInfoActivity.LIVE_ID));
    }

    /** 赵磊's page, showing the follow button's text `shown`, where the logged-in user taps it until it shows `then`. */
    private static void tapFollow(Activity from, int shown, int then) throws Exception {
        // The page is built directly for U100005, so the tap acts as whoever is logged in at that
        // moment.
        Activity page = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent(from, TeacherDetailActivity.class).putExtra("id", "U100005")).setup().get();
        TextView follow = page.findViewById(R.id.tv_collect);
        assertTrue(AppRun.shows(page, "赵磊", page.getString(shown)));
        follow.performClick();
        // The click's result comes back asynchronously, so the test waits for the button's text to
        // turn to then.
        assertTrue(AppRun.until(() -> follow.getText().toString().equals(page.getString(then)), 10000));
    }

    @Test
    public void aFollowedTeacherIsInTheFollowsAndHasTheFollowerAsFanUntilCancelled() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity main = AppRun.start(server, "13800000002");
        // Student 13800000002 follows 赵磊 first, so he joins the follows already in the loaded
        // data.
        tapFollow(main, R.string.iv_collect, R.string.iv_collected);
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        AppRun.idle(1500);
        main.findViewById(R.id.rl_frag_mine_student_attention).performClick();
        Activity follows = AppRun.next(main, 10000);
        assertTrue(AppRun.shows(follows, "赵磊", "王芳", "刘洋", "北京市海淀区"));
        // 王芳 opens as a musician on MusicianDetailActivity; 刘洋 opens the student homepage.
        assertEquals(MusicianDetailActivity.class.getName() + " U100003", opens(follows, "王芳"));
        assertEquals(StudentHomepageAct.class.getName() + " U100004", opens(follows, "刘洋"));
        // the search lists those whose name holds the text, none where no name does
        TextView search = follows.findViewById(R.id.et_search);
        search.setText("赵");
        assertTrue(AppRun.until(() -> AppRun.texts(follows).contains("赵磊") && !AppRun.texts(follows).contains("王芳"), 10000));
        search.setText("钱");
        assertTrue(AppRun.until(() -> !AppRun.texts(follows).contains("赵磊"), 10000));
        // Clearing the search restores the full list.
        search.setText("");
        assertTrue(AppRun.shows(follows, "赵磊", "王芳", "刘洋"));
        // The 关注的事 tab lists followed things; a live item opens LiveInfoActivity by its live id.
        AppRun.tap(follows.getWindow().getDecorView(), "关注的事");
        assertTrue(AppRun.shows(follows, "如何为孩子选择第一位钢琴老师"));
        assertEquals(LiveInfoActivity.class.getName() + " L1", opens(follows, "钢琴名曲赏析"));

        // Starts as 13800000005, who is 赵磊, to see his fans.
        Activity teacher = AppRun.start(server, "13800000005");
        ((RadioButton) teacher.findViewById(R.id.radio_me)).performClick();
        assertTrue(AppRun.shows(teacher, "赵磊", "粉丝3个")); // 李明 and 刘洋 follow him too
        teacher.findViewById(R.id.rl_frag_mine_teacher_fans).performClick();
        Activity fans = AppRun.next(teacher, 10000);
        // 张小雨 is the student who followed him above.
        assertTrue(AppRun.shows(fans, "我的粉丝", "张小雨"));
        assertEquals(StudentHomepageAct.class.getName() + " U100002", opens(fans, "张小雨"));

        // Logs back in as the student, so the follow button on 赵磊's page, reached from the fans
        // screen, unfollows as her.
        AppRun.login(server, "13800000002");
        tapFollow(fans, R.string.iv_collected, R.string.iv_collect);
        Activity after = follows();
        assertTrue(AppRun.shows(after, "王芳"));
        List<String> people = AppRun.texts(after);
        assertFalse(people.contains("赵磊"));
        // the old student follow list reads the same follows, and its unfollow is kept for the current one
        Activity old = Robolectric.buildActivity(U_FollowListAct.class).setup().get();
        assertTrue(AppRun.shows(old, "王芳", "陈静"));
        assertFalse(AppRun.texts(old).contains("赵磊"));
        // The 已关注 count falling to one confirms that tapping 王芳's 已关注 unfollowed her.
        AppRun.tap(old, "已关注"); // 王芳's
        assertTrue(AppRun.until(() -> java.util.Collections.frequency(AppRun.texts(old), "已关注") == 1, 10000));
        // A freshly built current list no longer has 王芳, so both lists change the same follows.
        Activity current = follows();
        assertTrue(AppRun.shows(current, "陈静"));
        assertFalse(AppRun.texts(current).contains("王芳"));
    }
}
