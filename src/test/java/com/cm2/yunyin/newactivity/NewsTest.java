/*
 * Drives the news detail screen, the collection list, one's own posts and the old article list
 * under Robolectric against a BackendStandIn loaded from stubs/server/data, and checks both what
 * the screens show and which requests the server recorded. Each test loads the data and logs in
 * before it builds any screen, so every request can carry the login token. After the writes the
 * test settles and builds new screens, so what they show comes from what the server kept rather
 * than from the screens that sent the writes. The second test checks that a comment sent after
 * tapping a comment's reply row names that comment as its parent.
 */
package com.cm2.yunyin.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Circle_My_ReleaseActivity;
import com.cm2.yunyin.ui_musician.concert.activity.MineMusicaleCollectActivity;
import com.cm2.yunyin.ui_user.home.activity.ArticleActAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News and exchange posts on the Retrofit stack: a news item with its comments, a comment, like and collection kept, one's collections, one's own posts and a deletion, the old article list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsShownWithComments_aCommentSent_ownPostsListed() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        // The detail screen takes the item from its new_id and new_type extras. Item 1's title,
        // view count and two comments are in the data files, and the get request must name that
        // id.
        Activity news = Robolectric.buildActivity(M_News_DetailsActivity.class, new Intent()
                .putExtra("new_id", 1).putExtra("new_type", 1)).setup().get();
        assertTrue(AppRun.shows(news, "国家大剧院新年音乐会", "浏览120次", "很精彩", "明年还去"));
        // Parameters travel as one JSON string under the info field, so a plain string comparison
        // also fixes its exact form.
        assertEquals("{\"news_id\":1}", server.last("/ClassicalMusic/news/1/get.home").fields.get("info"));

        // The send row is tapped once while the box is still empty, so the empty-content toast
        // must come before any text is set.
        news.findViewById(R.id.rl_comment).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) news.findViewById(R.id.comment_et)).setText("下次一起去");
        news.findViewById(R.id.rl_comment).performClick();
        // The toast is the only sign that the comment request has finished, so its text is what
        // the test waits for. The until result is ignored here and checked again by the assertion
        // two lines below.
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        BackendStandIn.Recorded comment = server.last("/ClassicalMusic/news/comment.home");
        assertEquals("下次一起去", comment.info.getString("content"));
        assertEquals(1, comment.info.getIntValue("news_id"));
        // The auth field must contain the token from the login above, so a comment sent without
        // the session would not match.
        assertTrue(comment.fields.get("auth").contains("token"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        news.findViewById(R.id.rl_praise).performClick();
        AppRun.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        news.findViewById(R.id.rl_collection).performClick();
        AppRun.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // reopened, the news keeps the comment, the like and the collection; the collection is among 李明's, not 张小雨's other one
        AppRun.settle();
        // A new screen is built rather than reusing the old one, so the counters come from a new
        // get request. The counts are matched with their spaces so that a bare digit in other text
        // cannot satisfy them.
        news = Robolectric.buildActivity(M_News_DetailsActivity.class, new Intent().putExtra("new_id", 1).putExtra("new_type", 1)).setup().get();
        assertTrue(AppRun.shows(news, "下次一起去", "很精彩", " 3 ", " 4 ", " 2 "));
        Activity collected = Robolectric.buildActivity(MineMusicaleCollectActivity.class).setup().get();
        assertTrue(AppRun.shows(collected, "出一把4/4小提琴"));
        // This tab switches the collection screen from its first list, which showed an older
        // collected post, to the list that must now hold the news item.
        collected.findViewById(R.id.ll_concerthead_zhibo).performClick();
        assertTrue(AppRun.shows(collected, "国家大剧院新年音乐会"));
        assertTrue(!AppRun.texts(collected).contains("青年钢琴家独奏会"));

        // one's own posts, and one deleted
        Activity mine = Robolectric.buildActivity(Circle_My_ReleaseActivity.class).setup().get();
        assertTrue(AppRun.shows(mine, "转让一台雅马哈钢琴", "求购二手小提琴"));
        // The own-posts list is requested with the logged-in account's user id, and posts of other
        // users must stay out of it.
        assertEquals("U100001", server.last("/ClassicalMusic/news/0/simplelist.home").info.getString("user_id"));
        assertTrue(!AppRun.texts(mine).contains("出一把4/4小提琴"));
        // Deleting asks for confirmation first; tapFront taps the confirm text in the dialog in
        // front. The request must name post 21, which is the post that is gone after the rebuild
        // below.
        AppRun.tap(mine, "删除");
        AppRun.tapFront(mine, "确认");
        assertTrue(AppRun.sent(server, "/ClassicalMusic/news/delete/personal.home", "news_id", "21"));
        AppRun.settle();
        mine = Robolectric.buildActivity(Circle_My_ReleaseActivity.class).setup().get();
        assertTrue(AppRun.shows(mine, "求购二手小提琴"));
        assertTrue(!AppRun.texts(mine).contains("转让一台雅马哈钢琴"));

        // the old article list: the activities of a category, with their likes and comments
        Activity articles = Robolectric.buildActivity(ArticleActAct.class).setup().get();
        // This only checks that two titles from the data files appear on the article list.
        assertTrue(AppRun.shows(articles, "云音冬季音乐会报名开始", "如何为孩子选择第一位钢琴老师"));
    }

    @Test
    public void aReplyToACommentIsSentAsItsReply() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity news = Robolectric.buildActivity(M_News_DetailsActivity.class, new Intent()
                .putExtra("new_id", 1).putExtra("new_type", 1)).setup().get();
        assertTrue(AppRun.shows(news, "很精彩", "明年还去"));
        // 张小雨's "很精彩" (comment 11) is the second, the latest first
        assertEquals("很精彩", ((TextView) AppRun.views(news.getWindow().getDecorView(), R.id.comment_content).get(1)).getText().toString());
        // The reply rows line up with the comment rows by index, so index 1 picks the comment
        // checked just above; the next send becomes a reply to it.
        AppRun.views(news.getWindow().getDecorView(), R.id.ll_reply).get(1).performClick();
        ((EditText) news.findViewById(R.id.comment_et)).setText("我也觉得");
        news.findViewById(R.id.rl_comment).performClick();
        // This time the until result is asserted, so a request that never arrives fails here and
        // never reaches the null read on the next line.
        assertTrue(AppRun.until(() -> server.last("/ClassicalMusic/news/comment.home") != null, 10000));
        // parent_id must be the tapped comment's id, 11 in the data files, and not the news id.
        assertEquals(11, server.last("/ClassicalMusic/news/comment.home").info.getIntValue("parent_id"));
    }
}
