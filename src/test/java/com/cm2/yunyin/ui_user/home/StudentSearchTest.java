package com.cm2.yunyin.ui_user.home;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_user.home.activity.CategaryListAct;
import com.cm2.yunyin.ui_user.home.activity.CitySelectActivity;
import com.cm2.yunyin.ui_user.home.activity.U_SearchActivity;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.ui_user.main.fragment.HomeFragment;
import com.cm2.yunyin.widget.spanner.SpannerViewPager_tu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L12, the old student home: its banners, activities and recommended teachers, a category's teachers, its city select; its search: hot searches, an empty search, teachers and articles found. */
@RunWith(RobolectricTestRunner.class)
public class StudentSearchTest {

    @Test
    public void hotSearchesShown_emptySearchRefused_teachersAndArticlesFound() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000002");
        Activity search = Robolectric.buildActivity(U_SearchActivity.class).setup().get();
        assertTrue(AppRun.shows(search, "钢琴", "小提琴"));
        assertEquals("U100002", server.last(ServerInterfaceDefinition.OPT_U_Hot_Teacher).info.getString("user_id"));

        search.findViewById(R.id.h_tv_search).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.h_et_search)).setText("钢琴");
        search.findViewById(R.id.h_tv_search).performClick();
        AppRun.shows(search, "李明 | 钢琴", "王芳 | 小提琴", "钢琴大师课", "钢琴音乐会");
        BackendStandIn.Recorded found = server.last(ServerInterfaceDefinition.OPT_U_Search_Teacher);
        assertEquals("钢琴", found.info.getString("teacher_name"));
        List<String> shown = AppRun.texts(search);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李明 | 钢琴", "王芳 | 小提琴", "钢琴大师课", "钢琴音乐会")));
    }

    @Test
    public void oldHomeTabShowsBannersActivitiesAndTeachers_aCategoryListsItsTeachers() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000002");
        Activity main = AppRun.oldTab(new HomeFragment());
        assertTrue(AppRun.shows(main, "北京市", "春日室内乐"));
        assertTrue(AppRun.shows(main, "肖邦之夜"));
        assertTrue(AppRun.until(() -> ((GridView) main.findViewById(R.id.h_action)).getAdapter().getCount() == 2
                && ((SpannerViewPager_tu) main.findViewById(R.id.h_recomend)).getmPhotoBeans().size() == 2, 10000));

        AppRun.tap(main, "钢琴");
        Activity category = AppRun.next(main, 3000);
        assertTrue(category instanceof CategaryListAct);
        assertTrue(AppRun.shows(category, "全部", "小提琴", "李明 | 钢琴", "王芳 | 小提琴"));
        assertEquals("110100", server.last(ServerInterfaceDefinition.OPT_TEACHER_LIST).info.getString("city_id"));
    }

    @Test
    public void theCitySelectListsTheCitiesStoresThemAndHandsBackTheChoice() throws Exception {
        AppRun.server().loadData(new File("stubs/server/data"));
        Activity cities = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        assertTrue(AppRun.shows(cities, "北京市", "上海市"));
        assertEquals("310100", SharedPrefHelper.getInstance().getCityList(true).cityList.get(1).id);
        AppRun.tap(cities, "上海市");
        assertEquals("310100", ((CityBean) shadowOf(cities).getResultIntent().getSerializableExtra("cityBean")).id);
    }
}
