/*
 * Follows one music-hall article from the list through opening, liking, following, commenting,
 * reopening and following a link in its body, as a logged-in user. Each action is checked twice:
 * on screen, and through the last request of that kind recorded by the server. The reopened
 * screens are fresh ArticleDetailActivity instances built from the first screen's intent, so what
 * they show comes from what the server stored. This includes the like on the older comment, which
 * is checked on the third opening.
 */
package com.cm2.yunyin.ui_teacher_main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.newactivity.WebViewActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article from the music hall, liked and commented (the comment just posted reads 刚刚), both kept on reopening; its links open in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    @Test
    public void anArticleOpensIsLikedAndCommentedAndItsLinksOpen() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity main = AppRun.start(server, "13800000002");
        ((RadioButton) main.findViewById(R.id.radio_music)).performClick();
        // The first row can only be tapped after the list has loaded, so the test waits for the
        // article's title to appear on the main screen.
        AppRun.until(() -> AppRun.texts(main).contains("云音冬季音乐会报名开始"), 10000);
        ((RecyclerView) main.findViewById(R.id.cloud_music_activity_bottom_recyclerview))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity article = AppRun.next(main, 2000);
        assertTrue(article instanceof ArticleDetailActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(article).contains("云音冬季音乐会报名开始"), 10000));
        // The detail request names article A1, the id that the like, follow and comment requests
        // below must also carry.
        assertEquals("A1", server.last(ServerInterfaceDefinition.OPT_ActiveInfo).info.getString("activeId"));

        // the input and the buttons beside it share the bottom bar
        assertTrue(article.findViewById(R.id.et_comment).getWidth() > 0 && article.findViewById(R.id.iv_collect).getWidth() > 0);
        TextView counts = article.findViewById(R.id.tv_reader);
        article.findViewById(R.id.iv_praise).performClick();
        // The like is confirmed through the counts line: reads stay at 230 and comments at 1 while
        // the like count reaches 3.
        assertTrue(AppRun.until(() -> counts.getText().toString().equals("阅读 230  热评 1  获赞 3"), 10000));
        assertEquals("A1", server.last(ServerInterfaceDefinition.OPT_Praise).info.getString("parentId"));
        article.findViewById(R.id.iv_collect).performClick();
        // The follow icon sends an OPT_Like request, and it is awaited because it completes
        // asynchronously.
        assertTrue(AppRun.until(() -> server.last(ServerInterfaceDefinition.OPT_Like) != null, 10000));
        assertEquals("A1", server.last(ServerInterfaceDefinition.OPT_Like).info.getString("parentId"));

        // The input gets focus first; with it still empty, the send is refused with a toast and no
        // comment request is recorded.
        article.findViewById(R.id.et_comment).requestFocus();
        article.findViewById(R.id.tv_send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(ServerInterfaceDefinition.OPT_Comment));
        ((TextView) article.findViewById(R.id.et_comment)).setText("一定去听");
        TextView comments = article.findViewById(R.id.tv_comment_title);
        article.findViewById(R.id.tv_send).performClick();
        // The heading rising to two comments shows that the server accepted the new one.
        assertTrue(AppRun.until(() -> comments.getText().toString().equals("全部评论(2)"), 10000));
        assertEquals("一定去听", server.last(ServerInterfaceDefinition.OPT_Comment).info.getString("content"));
        // The new comment shows with the just-now label next to the older comment.
        assertTrue(AppRun.shows(article, "一定去听", "刚刚", "已经报名了"));
        // reopened, the article keeps the follow and the like and counts the comments and likes kept
        Activity again = Robolectric.buildActivity(ArticleDetailActivity.class, article.getIntent()).setup().get();
        // On reopening, the counts line reports 2 comments, up from 1, while reads and likes stay
        // where they were.
        assertTrue(AppRun.shows(again, "全部评论(2)", "一定去听", "阅读 230  热评 2  获赞 3"));
        // Icons are compared by the drawable resource they were created from: the followed icon
        // here and the liked icon on the next line.
        assertEquals(R.drawable.btn_collected, shadowOf(((ImageView) again.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_good_checked, shadowOf(((ImageView) again.findViewById(R.id.iv_praise)).getDrawable()).getCreatedFromResId());
        // the older comment's like is kept and counted too
        TextView liked = ((RecyclerView) again.findViewById(R.id.rv_evaluation)).getChildAt(1).findViewById(R.id.tv_star_count);
        // The second row's count of 1 is the older comment's existing like as stored by the
        // server.
        assertEquals("1", liked.getText().toString());
        ((RecyclerView) again.findViewById(R.id.rv_evaluation)).getChildAt(1).findViewById(R.id.iv_star).performClick();
        // Liking the second row sends a praise whose parentId is E2, the older comment's id.
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_Praise, "parentId", "E2"));
        // A third opening must show that like kept: the count goes from 1 to 2 and the icon shows
        // the liked state.
        Activity third = Robolectric.buildActivity(ArticleDetailActivity.class, article.getIntent()).setup().get();
        assertTrue(AppRun.shows(third, "已经报名了"));
        View row = ((RecyclerView) third.findViewById(R.id.rv_evaluation)).getChildAt(1);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_star_count)).getText().toString());
        assertEquals(R.drawable.comment_liked, shadowOf(((ImageView) row.findViewById(R.id.iv_star)).getDrawable()).getCreatedFromResId());

        // The article body's first child is its WebView; calling its client's
        // shouldOverrideUrlLoading directly acts as a tapped link.
        WebView page = (WebView) ((android.view.ViewGroup) article.findViewById(R.id.wv_content)).getChildAt(0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/concert");
        // The link starts another screen; building WebViewActivity from that intent checks that it
        // loads the same address.
        Intent link = shadowOf(article).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        assertEquals("https://www.example.com/concert", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
