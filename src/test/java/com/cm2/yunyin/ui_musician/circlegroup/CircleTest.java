/*
 * Runs one long scenario through the circle screens, with a BackendStandIn loaded from
 * stubs/server/data holding the data and recording every request. The order of steps matters: the
 * reply posted in the detail screen is read back when the detail reopens, and the photo post sent
 * later is expected in the follow-based feeds of two other accounts. Requests are checked through
 * server.last(op), which returns the most recent recorded call of that operation. The screen
 * checks use AppRun.shows and AppRun.texts.
 */
package com.cm2.yunyin.ui_musician.circlegroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.circlegroup.activity.CircleDetailsActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Circle_SendANewCircleActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.MusicianListAct;
import com.cm2.yunyin.ui_musician.circlegroup.activity.PersonCircleHomeActivity;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CircleGroupFragment;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentListView;
import com.cm2.yunyin.ui_user.circle.activity.U_FollowListAct;
import com.cm2.yunyin.ui_user.home.activity.CitySelectActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The circle: a musician's posts, a post's detail with a comment kept, a photo post in the followers' circle, the musicians and the followed teachers. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Test
    public void postsListed_aCommentSent_aPhotoPostUploaded() throws Exception {
        // The returned server keeps both the fixture data and a record of each call, so later
        // assertions can read the parameters of the last call per operation.
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000003");
        Activity album = Robolectric.buildActivity(PersonCircleHomeActivity.class, new Intent()
                .putExtra("friendID", "U100001").putExtra("friendName", "李明")).setup().get();
        assertTrue(AppRun.shows(album, "今天的钢琴课", "共2张", "音乐会后台"));
        // The list request must carry the friendID passed in the intent as user_id.
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_M_UserCircleList).info.getString("user_id"));
        // The pull-to-refresh widget wraps a ListView; positions and clicks go through the inner
        // list.
        ListView posts = ((PullToRefreshListView) album.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Scrolls to the last row so that the later posts are bound to views and can be found by
        // text.
        posts.setSelection(posts.getCount() - 1);
        assertTrue(AppRun.shows(album, "练习曲录音", "语音 12''", "排练"));
        assertTrue(!AppRun.texts(album).contains("新换的琴弓"));
        // the empty-state row below the posts (the first footer) opens nothing
        posts.performItemClick(null, posts.getCount() - posts.getFooterViewsCount(), 0);
        assertNull(Shadows.shadowOf(album).getNextStartedActivity());
        // The row at position 2 is the post whose detail request is checked below to carry id
        // C100002.
        posts.performItemClick(null, 2, 0);
        Activity detail = AppRun.next(album, 10000);
        assertTrue(detail instanceof CircleDetailsActivity);
        // The result is not asserted here; the containsAll check below fails with the full list of
        // shown texts as its message.
        AppRun.shows(detail, "李明", "今天的钢琴课", "张小雨: 弹得真好", "王芳: 想学这首");
        assertEquals("C100002", server.last(ServerInterfaceDefinition.OPT_M_UserCircleDetail).info.getString("id"));
        List<String> shown = AppRun.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李明", "今天的钢琴课", "张小雨: 弹得真好", "王芳: 想学这首")));

        CommentListView comments = (CommentListView) detail.findViewById(R.id.commentList);
        // Clicking the first comment makes it the reply target, which is why the sent comment is
        // recorded with commentId CC1 and shown as a reply.
        comments.getChildAt(0).performClick();
        detail.findViewById(R.id.comment_btn).performClick();
        // An empty input is stopped with a toast before any request is sent.
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.comment_et)).setText("谢谢");
        detail.findViewById(R.id.comment_btn).performClick();
        AppRun.shows(detail, "王芳 回复 张小雨: 谢谢");
        BackendStandIn.Recorded comment = server.last(ServerInterfaceDefinition.OPT_M_CircleComment);
        assertEquals("谢谢", comment.info.getString("commentContent"));
        assertEquals("CC1", comment.info.getString("commentId"));
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("王芳 回复 张小雨: 谢谢"));
        // reopened, the post keeps the reply
        AppRun.settle();
        Activity reopened = Robolectric.buildActivity(CircleDetailsActivity.class, new Intent().putExtra("circleId", "C100002")).setup().get();
        assertTrue(AppRun.shows(reopened, "王芳 回复 张小雨: 谢谢", "张小雨: 弹得真好"));

        Activity send = Robolectric.buildActivity(Circle_SendANewCircleActivity.class, new Intent().putExtra("sendType", 3)).setup().get();
        // With no image path in the intent, sending stops at the "请选择图片" toast.
        send.findViewById(R.id.rl_right).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40x30 PNG into the app cache so the send screen has an actual file to
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        send = Robolectric.buildActivity(Circle_SendANewCircleActivity.class, new Intent().putExtra("sendType", 3)
                .putExtra("imagePath", photo.getPath())).setup().get();
        ((EditText) send.findViewById(R.id.et_content)).setText("新的照片");
        send.findViewById(R.id.rl_right).performClick();
        Activity sending = send;
        // send is reassigned above, so the lambda needs the effectively final copy sending; the
        // wait ends when the upload is recorded and the screen is finishing, or after 10 s.
        AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_M_CircleSavePhotographs) != null && sending.isFinishing(), 10000);
        BackendStandIn.Recorded post = server.last(ServerInterfaceDefinition.OPT_M_CircleSavePhotographs);
        assertEquals("新的照片", post.info.getString("textContent"));
        // The recorded photographs field holds the server's stored file name, not the local
        // photo.png.
        assertTrue(post.fields.get("photographs").endsWith("1.jpg"));
        assertTrue(send.isFinishing());
        // 李明 follows 王芳: her new post is in his circle, his own posts too, not those of 张小雨 whom he does not follow
        AppRun.login(server, "13800000001");
        Activity circle = AppRun.oldTab(new CircleGroupFragment());
        assertTrue(AppRun.shows(circle, "新的照片", "巴赫无伴奏练习", "今天的钢琴课", "王芳 回复 张小雨: 谢谢"));
        assertTrue(!AppRun.texts(circle).contains("第一次上台"));
        // 张小雨 follows 王芳 and 刘洋: her circle (loaded when shown, as the old circle tab does) has 王芳's posts and her own
        AppRun.login(server, "13800000002");
        CircleGroupFragment hers = new CircleGroupFragment();
        circle = AppRun.oldTab(hers);
        // Called by hand because the hosted fragment does not load on its own here.
        hers.loadfirst();
        assertTrue(AppRun.shows(circle, "新的照片", "巴赫无伴奏练习", "第一次上台"));
        assertTrue(!AppRun.texts(circle).contains("今天的钢琴课"));

        Activity musicians = Robolectric.buildActivity(MusicianListAct.class).setup().get();
        assertTrue(AppRun.shows(musicians, "李明", "钢琴", "王芳", "小提琴", "陈静", "声乐"));
        // the city picker lists the cities that the city screen stored, and a city picked lists its musicians
        Robolectric.buildActivity(CitySelectActivity.class).setup();
        // Building the city screen stores the city list; the wait ensures the picker below has
        // cities to offer.
        assertTrue(AppRun.until(() -> SharedPrefHelper.getInstance().getCityList(true) != null, 10000));
        musicians = Robolectric.buildActivity(MusicianListAct.class).setup().get();
        musicians.findViewById(R.id.ll_city).performClick();
        AppRun.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "上海市");
        // Picking a city reloads the musician list with that city's id, 310100 for the city
        // tapped.
        assertTrue(AppRun.until(() -> "310100".equals(server.last(ServerInterfaceDefinition.OPT_M_MusicianList).info.getString("cityId")), 10000));
        AppRun.login(server, "13800000002");
        Activity follows = Robolectric.buildActivity(U_FollowListAct.class).setup().get();
        assertTrue(AppRun.shows(follows, "王芳", "陈静"));
        // The follow list is requested for the logged-in account's own id.
        assertEquals("U100002", server.last(ServerInterfaceDefinition.OPT_U_Follow_List).info.getString("user_id"));
    }
}
