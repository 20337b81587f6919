package com.cm2.yunyin.ui_mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.ui_mine.activity.MyFocusAndFansActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the follow lists (people, things) and the fans list, each item opening its page. */
@RunWith(RobolectricTestRunner.class)
public class FocusAndFansTest {

    /** The lists as MineMusicFragment opens them. */
    private static Activity open(boolean isStudent, int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFocusAndFansActivity.class)
                .putExtra("isStudent", isStudent).putExtra("position", position);
        Activity lists = Robolectric.buildActivity(MyFocusAndFansActivity.class, intent).setup().get();
        AppRun.idle(1000);
        return lists;
    }

    /** Taps an item and tells which page it opens and for whom. */
    private static String opens(Activity lists, String item) throws Exception {
        View root = lists.getWindow().getDecorView();
        AppRun.tap(root, item);
        Intent page = shadowOf(lists).getNextStartedActivity();
        String id = page.getStringExtra(page.hasExtra("userId") ? "userId" : "id");
        return page.getComponent().getClassName() + " " + (id != null ? id : page.getStringExtra(LiveInfoActivity.LIVE_ID));
    }

    @Test
    public void followsAndFansListPeopleThatOpenTheirPages() throws Exception {
        AppRun.server().loadData(new File("stubs/server/data"));
        Activity follows = open(true, 0);
        AppRun.shows(follows, "王芳", "刘洋", "北京市朝阳区");
        List<String> people = AppRun.texts(follows);
        assertTrue(people.contains("王芳") && people.contains("刘洋") && people.contains("北京市朝阳区"));
        assertEquals(MusicianDetailActivity.class.getName() + " U100003", opens(follows, "王芳"));
        assertEquals(StudentHomepageAct.class.getName() + " U100004", opens(follows, "刘洋"));
        AppRun.tap(follows.getWindow().getDecorView(), "关注的事");
        assertTrue(AppRun.shows(follows, "小提琴入门讲座"));
        assertEquals(LiveInfoActivity.class.getName() + " L1", opens(follows, "钢琴名曲赏析"));

        Activity fans = open(false, 2);
        assertTrue(AppRun.shows(fans, "刘洋", "我的粉丝"));
        assertEquals(StudentHomepageAct.class.getName() + " S200002", opens(fans, "周婷"));
    }
}
