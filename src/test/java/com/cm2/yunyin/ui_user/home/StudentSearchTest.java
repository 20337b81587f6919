/*
 * Covers the older student home screens against data loaded into the BackendStandIn server:
 * search, the home tab, a category list, the Find tab and the city picker. Old tabs are hosted
 * through AppRun.oldTab with a fresh fragment, so each one fetches again for whoever is logged in
 * at that moment. Each check pairs what a screen shows with the request it sent, read back with
 * server.last, to show the results were filtered by the word or city the request carried. Content
 * is awaited through AppRun.shows and until rather than read immediately, since every screen loads
 * asynchronously.
 */
package com.cm2.yunyin.ui_user.home;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_user.home.activity.CategaryListAct;
import com.cm2.yunyin.ui_user.home.activity.CitySelectActivity;
import com.cm2.yunyin.ui_user.home.activity.U_SearchActivity;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.ui_user.main.fragment.FindFragment;
import com.cm2.yunyin.ui_user.main.fragment.HomeFragment;
import com.cm2.yunyin.widget.spanner.SpannerViewPager_tu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old student home: its banners, activities and the teachers of the student's city, a category's teachers, the Find tab's, its city select; its search: hot searches, an empty search, teachers and articles found by the word. */
@RunWith(RobolectricTestRunner.class)
public class StudentSearchTest {

    @Test
    public void hotSearchesShown_emptySearchRefused_teachersAndArticlesFound() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000002");
        Activity search = Robolectric.buildActivity(U_SearchActivity.class).setup().get();
        assertTrue(AppRun.shows(search, "钢琴", "小提琴"));
        // The hot-teacher request is sent for the logged-in account, identified by user_id.
        assertEquals("U100002", server.last(ServerInterfaceDefinition.OPT_U_Hot_Teacher).info.getString("user_id"));

        // Searching with an empty box is refused with a toast and no results.
        search.findViewById(R.id.h_tv_search).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.h_et_search)).setText("钢琴");
        search.findViewById(R.id.h_tv_search).performClick();
        assertTrue(AppRun.shows(search, "李明 | 钢琴", "如何为孩子选择第一位钢琴老师"));
        // The search word is sent as teacher_name, and one search fills both the matching teacher
        // and the matching article.
        assertEquals("钢琴", server.last(ServerInterfaceDefinition.OPT_U_Search_Teacher).info.getString("teacher_name"));
        assertFalse(AppRun.texts(search).contains("王芳 | 小提琴"));
    }

    @Test
    public void oldHomeTabShowsTheTeachersOfTheStudentsCity_aCategoryAndTheFindTabListThatCitysTeachers() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000002");
        Activity main = AppRun.oldTab(new HomeFragment());
        assertTrue(AppRun.shows(main, "北京市", "春日室内乐"));
        assertTrue(AppRun.shows(main, "肖邦之夜"));
        // Both counts must hold at once: the activity grid has two entries and the banner pager
        // three photos.
        assertTrue(AppRun.until(() -> ((GridView) main.findViewById(R.id.h_action)).getAdapter().getCount() == 2
                && ((SpannerViewPager_tu) main.findViewById(R.id.h_recomend)).getmPhotoBeans().size() == 3, 10000));

        AppRun.tap(main, "钢琴");
        // Tapping the category opens its list, filtered by the student's city as the city_id in
        // the request shows.
        Activity category = AppRun.next(main, 3000);
        assertTrue(category instanceof CategaryListAct);
        assertTrue(AppRun.shows(category, "全部", "钢琴", "电子琴", "李明 | 钢琴"));
        assertEquals("110100", server.last(ServerInterfaceDefinition.OPT_TEACHER_LIST).info.getString("city_id"));
        assertFalse(AppRun.texts(category).contains("王芳 | 小提琴"));

        Activity find = AppRun.oldTab(new FindFragment());
        assertTrue(AppRun.shows(find, "李明 | 钢琴 | 北京市", "王芳 | 小提琴 | 北京市"));
        // Switching to the newest tab brings in a teacher the default tab did not show, while a
        // teacher from another city stays out.
        AppRun.tap(find, "新鲜");
        assertTrue(AppRun.shows(find, "赵磊 | 古筝 | 北京市"));
        assertFalse(AppRun.texts(find).contains("陈静 | 声乐 | 上海市"));

        JSONObject shanghai = new JSONObject();
        shanghai.put("name", "小周");
        shanghai.put("expectposition", JSON.parseObject("{\"city\": \"上海市\"}"));
        // A second student is registered whose expected city is the other one, to show the home
        // screen follows the account's city.
        server.register("13900000061", "x", "1", shanghai);
        AppRun.login(server, "13900000061");
        // Clears the city stored by the previous login so the home screen takes the new student's
        // city.
        SharedPrefHelper.getInstance().setUserCityInfo("", "");
        Activity other = AppRun.oldTab(new HomeFragment());
        assertTrue(AppRun.shows(other, "上海市"));
        // The other city has one banner instead of three.
        assertTrue(AppRun.until(() -> ((SpannerViewPager_tu) other.findViewById(R.id.h_recomend)).getmPhotoBeans().size() == 1, 10000));
    }

    @Test
    public void theCitySelectListsTheCitiesStoresThemAndHandsBackTheChoice() throws Exception {
        AppRun.server().loadData(new File("stubs/server/data"));
        Activity cities = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        assertTrue(AppRun.shows(cities, "北京市", "上海市"));
        // The fetched cities are also stored in preferences, so the second stored entry carries
        // the same id the tap hands back.
        assertEquals("310100", SharedPrefHelper.getInstance().getCityList(true).cityList.get(1).id);
        AppRun.tap(cities, "上海市");
        // The choice is returned to the caller as a serializable CityBean in the result intent.
        assertEquals("310100", ((CityBean) shadowOf(cities).getResultIntent().getSerializableExtra("cityBean")).id);
    }
}
