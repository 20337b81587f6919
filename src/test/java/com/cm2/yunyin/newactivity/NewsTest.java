package com.cm2.yunyin.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Circle_My_ReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L9, news and exchange posts on the Retrofit stack: a news item with its comments and a new comment, one's own posts. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsShownWithComments_aCommentSent_ownPostsListed() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity news = Robolectric.buildActivity(M_News_DetailsActivity.class, new Intent()
                .putExtra("new_id", 1).putExtra("new_type", 1)).setup().get();
        assertTrue(AppRun.shows(news, "国家大剧院新年音乐会", "浏览120次", "很精彩", "明年还去"));
        assertEquals("{\"news_id\":1}", server.last("/ClassicalMusic/news/1/get.home").fields.get("info"));

        news.findViewById(R.id.rl_comment).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) news.findViewById(R.id.comment_et)).setText("下次一起去");
        news.findViewById(R.id.rl_comment).performClick();
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        BackendStandIn.Recorded comment = server.last("/ClassicalMusic/news/comment.home");
        assertEquals("下次一起去", comment.info.getString("content"));
        assertEquals(1, comment.info.getIntValue("news_id"));
        assertTrue(comment.fields.get("auth").contains("token"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        Activity mine = Robolectric.buildActivity(Circle_My_ReleaseActivity.class).setup().get();
        assertTrue(AppRun.shows(mine, "转让一台雅马哈钢琴", "求购二手小提琴"));
        assertEquals("U100001", server.last("/ClassicalMusic/news/0/simplelist.home").info.getString("user_id"));
    }
}
