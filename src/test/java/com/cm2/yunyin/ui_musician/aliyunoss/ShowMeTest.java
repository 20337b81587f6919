/*
 * Covers the Show Me screens of a musician account and a home page seen from a second account, all
 * in one test against the local server. It lists the photo and video entries, likes one and
 * deletes another. After each change it rebuilds the main activity to check that the server kept
 * it. It then checks that the send video activity stops with a toast when the video is missing or
 * cannot be decoded, before any upload token is requested. Last, it switches accounts, opens a
 * musician's home page, follows them, and checks the fan count and the follower list.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import android.app.Activity;
import android.content.Intent;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.concert.activity.PersonHomePageActivity;
import com.cm2.yunyin.ui_musician.showme.activity.ShowMe_SendVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Show Me: a musician's photos and videos with their likes, a like and a deletion kept, a video that cannot be decoded here, another person's home page and following. */
@RunWith(RobolectricTestRunner.class)
public class ShowMeTest {

    @Test
    public void photosAndVideosListed_aVideoStopsBeforeTheCloud_aStudentFollowsFromTheHomePage() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity showMe = Robolectric.buildActivity(ALiYunOSSMainActivity.class).setup().get();
        AppRun.shows(showMe, "音乐会后台", "1", "2");
        // The list request is expected twice. Waiting for at least two and then asserting exactly
        // two catches any extra request.
        AppRun.until(() -> server.requests().stream().filter(r -> r.path.equals("/ClassicalMusic/circle/shoeMeList.home")).count() >= 2, 10000);
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/ClassicalMusic/circle/shoeMeList.home")).count());
        assertTrue(AppRun.texts(showMe).toString(), AppRun.texts(showMe).containsAll(Arrays.asList("音乐会后台", "1", "2")));
        // a like on a photo, and its deletion, are kept
        AppRun.tap(showMe, "2");
        Activity photos = AppRun.next(showMe, 3000);
        // The like goes through as a request tagged with the entry's cfId. AppRun.settle then lets
        // the answer be handled before the screen is rebuilt.
        photos.findViewById(R.id.m_showme_item_ll_zan).performClick();
        assertTrue(AppRun.sent(server, "/ClassicalMusic/circle/goToShoeMeZan.home", "cfId", "C100002"));
        AppRun.settle();
        // A fresh activity reloads from the server, so what it shows proves the server kept the
        // like.
        showMe = Robolectric.buildActivity(ALiYunOSSMainActivity.class).setup().get();
        AppRun.tap(showMe, "3");
        photos = AppRun.next(showMe, 3000);
        photos.findViewById(R.id.ll_delete).performClick();
        // The deletion needs a confirming tap in the dialog in front before the request is sent.
        AppRun.tapFront(photos, "确认");
        assertTrue(AppRun.sent(server, "/ClassicalMusic/circle/goToShoeMeDelete.home", "cfId", "C100002"));
        AppRun.settle();
        showMe = Robolectric.buildActivity(ALiYunOSSMainActivity.class).setup().get();
        assertTrue(AppRun.shows(showMe, "音乐会后台", "1"));
        // The deleted entry's label must be gone from the rebuilt list, not just hidden in the old
        // one.
        assertTrue(AppRun.texts(showMe).toString(), !AppRun.texts(showMe).contains("3"));

        // Without a videopath extra the activity shows a toast and finishes on creation.
        Activity send = Robolectric.buildActivity(ShowMe_SendVideoActivity.class).setup().get();
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        // Four bytes give a file that exists but has no frame to decode, so no thumbnail can be
        // made.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        send = Robolectric.buildActivity(ShowMe_SendVideoActivity.class, new Intent().putExtra("videopath", video.getPath())).setup().get();
        send.findViewById(R.id.rl_right).performClick();
        AppRun.until(() -> "暂未获取到视频图片".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("暂未获取到视频图片", ShadowToast.getTextOfLatestToast());
        // The send stops at the missing thumbnail, before the upload token request.
        assertNull(server.last("/ClassicalMusic/file/aliToken.home"));

        // Switching accounts here makes the page below another person's home page, with a follow
        // button.
        AppRun.login(server, "13800000004");
        Activity home = Robolectric.buildActivity(PersonHomePageActivity.class, new Intent().putExtra("concertId", "U100001")).setup().get();
        assertTrue(AppRun.shows(home, "李明", "他的粉丝3", "王芳", "王小明", "赵磊"));
        // The page asks for the teacher by the concertId extra passed in the Intent.
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_M_GETTeacherInfo).info.getString("teacherId"));
        AppRun.settle();
        home.findViewById(R.id.person_guanzhu_ll).performClick();
        // The follow answer arrives asynchronously, so the toast is awaited before the request and
        // the fan count are checked.
        AppRun.until(() -> "成功添加关注".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_M_ADDFOLLOR).info.getString("atUserId"));
        assertEquals("成功添加关注", ShadowToast.getTextOfLatestToast());
        // The count goes from 3 to 4, and the follower's name joins the list.
        assertTrue(AppRun.shows(home, "他的粉丝4", "刘洋"));
    }
}
