package com.cm2.yunyin.ui_musician.serchresult;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.serchresult.activity.SerchActivity;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching users by name from the home tab, a found certified teacher opening as a musician's page; the local history survives a restart of the screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The search screen as the home tab opens it. */
    private static Activity searchScreen() throws Exception {
        // A new activity on every call, never a reused one, is what lets a test see history
        // written by a screen it already finished.
        Activity search = Robolectric.buildActivity(SerchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SerchActivity.class)).setup().get();
        // The pause gives the screen's setup work time to run before callers read its texts.
        AppRun.idle(500);
        return search;
    }

    /** Types the keyword and presses the keyboard's enter key, as a user does. */
    private static void searchByKeyboard(Activity search, String keyword) throws Exception {
        EditText field = search.findViewById(R.id.search_ed);
        field.setText(keyword);
        // The field is focused and made the activity's current focus, as it is while a user types,
        // before the key press is sent.
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        // Only ACTION_DOWN is dispatched, so the screen must start its search on that event alone.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.idle(1000);
    }

    @Test
    public void twoNamesAreFoundAndKeptInTheHistory() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // The launched activity hands over to the main screen, and the longer 20000 ms allowance
        // covers that startup.
        Activity main = AppRun.next(AppRun.launch(), 20000);
        main.findViewById(R.id.iv_home_search_ImageView).performClick();
        Activity search = AppRun.next(main, 10000);
        assertTrue(search instanceof SerchActivity);
        assertTrue(AppRun.shows(search, "小提琴"));

        ((EditText) search.findViewById(R.id.search_ed)).setText("李明");
        // This search uses the search icon; the second one uses the keyboard, so both ways to
        // start a search are covered.
        search.findViewById(R.id.search_img).performClick();
        assertTrue(AppRun.shows(search, "老师"));
        // a certified teacher found opens as her or his own musician page
        AppRun.tap(search, "老师");
        Activity page = AppRun.next(search, 10000);
        assertTrue(page instanceof MusicianDetailActivity);
        // The page must show this teacher's own introduction and article and not another user's
        // name, so a page filled with the wrong user's data fails.
        assertTrue(AppRun.shows(page, "李明", "十年钢琴教学经验", "如何为孩子选择第一位钢琴老师") && !AppRun.texts(page).contains("周洁"));
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_MusicianDetail).info.getString("musicianId"));
        // The same search screen is reused, still alive under the musician page.
        searchByKeyboard(search, "张小雨");
        // The result of this wait is not asserted; the asserts that follow check the request
        // keyword and the final list instead.
        AppRun.until(() -> AppRun.texts(search).contains("学员") && !AppRun.texts(search).contains("老师"), 10000);
        assertEquals("张小雨", server.last(ServerInterfaceDefinition.USER_SEARCH_BY_NAME).info.getString("keyword"));
        List<String> found = AppRun.texts(search);
        assertTrue(found.contains("学员") && !found.contains("老师"));

        // Cancel finishes the screen, so the history checked next has to come from storage and not
        // from this screen's views.
        search.findViewById(R.id.cancel_tv).performClick();
        assertTrue(search.isFinishing());
        List<String> history = AppRun.texts(searchScreen());
        // Newest first: the later keyword comes after the history heading and before the earlier
        // keyword.
        assertTrue(history.indexOf("张小雨") > history.indexOf("历史记录") && history.indexOf("李明") > history.indexOf("张小雨"));
        // Opening flags of 0 mean read-write mode, and try-with-resources closes the cursor after
        // the count is read.
        try (Cursor stored = SQLiteDatabase.openDatabase(main.getDatabasePath("music.db").getPath(), null, 0)
                .rawQuery("SELECT name FROM historybean ORDER BY id", null)) {
            // One row for each of the two searches made above.
            assertEquals(2, stored.getCount());
        }
    }

    @Test
    public void emptyKeywordsAreRefusedUnknownNamesShowNoResultAndTheHistoryClears() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        Activity search = searchScreen();
        searchByKeyboard(search, " ");
        assertEquals("输入框为空，请输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(ServerInterfaceDefinition.USER_SEARCH_BY_NAME));

        searchByKeyboard(search, "贝多芬");
        assertTrue(AppRun.shows(search, "没有找到相关内容"));

        search.finish();
        search = searchScreen();
        assertTrue(AppRun.texts(search).contains("贝多芬"));
        AppRun.tap(search, "清除历史记录");
        // A fresh screen no longer lists the keyword, so clearing removed it from storage and not
        // only from the view.
        assertFalse(AppRun.texts(searchScreen()).contains("贝多芬"));
    }
}
