/*
 * Drives the class-address picker end to end under Robolectric. Setup fixes the app's location and
 * points the JVM's HTTP proxy at the server's port, and teardown clears both properties. The first
 * test picks a searched place from a student's profile, then picks a county from the home screen;
 * it checks the search request's query and region fields and how the home and Find tabs filter
 * teachers. The second test builds the picker directly and checks the no-result text and the toast
 * for a failed county lookup. Both tests change city through switchTo and switchToBeijing.
 */
package com.cm2.yunyin.ui_index;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_mine.activity.StudentInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The class-address picker and its city picker: the chosen city, county and address go back to the screen that asked
 * (the home's city then is the Find tab's).
 * Baidu's place search, which the picker calls, reaches the backend stand-in through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {
    /**
     * Path of the place search; server.last reads back the latest such request so its query and
     * region fields can be checked.
     */
    private static final String PLACE_SEARCH = "/place/v2/search";
    private BackendStandIn server;

    @Before
    public void placeSearchReachesTheStandIn() throws Exception {
        // Fixes the location the app is given. The home screen shows its street 漕溪北路, which the
        // first test taps to open the picker. Its city 上海市 is the picker's starting city, sent as
        // the first search's region.
        System.setProperty("yunyin.location", "31.19,121.44,上海市,上海市,徐汇区,漕溪北路,1号");
        server = AppRun.server().loadData(new File("stubs/server/data"));
        // The server address comes from the SERVER_ADDRESS meta-data in the app's manifest. Only
        // its port is used here.
        String address = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("SERVER_ADDRESS");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(address).getPort()));
    }

    @After
    public void forgetTheSettings() {
        // System properties are process-wide, so clearing them keeps the proxy and the fixed
        // location out of later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("yunyin.location");
    }

    /** From the picker, switches the city to 北京市 in the city picker and returns to the picker's county grid. */
    private static void switchToBeijing(Activity picker) throws Exception {
        switchTo(picker, "北京市");
        // The wait ends once the grid lists 北京市's counties with the 不限区域 entry. 徐汇区, a 上海市 county,
        // must then be gone, so the previous city's counties were replaced, not kept.
        assertTrue(AppRun.until(() -> AppRun.texts(picker).containsAll(java.util.List.of("北京市", "不限区域", "海淀区", "朝阳区")), 10000));
        assertFalse(AppRun.texts(picker).contains("徐汇区"));
    }

    /**
     * Opens the city picker through the picker's title value, taps the city by its text, and goes
     * back to the picker. Callers then check the county grid for that city.
     */
    private static void switchTo(Activity picker, String city) throws Exception {
        picker.findViewById(R.id.tv_student_title_address_value).performClick();
        Activity cities = AppRun.next(picker, 10000);
        AppRun.tap(cities.getWindow().getDecorView(), city);
        AppRun.back(picker, cities);
    }

    @Test
    public void theChosenAddressGoesToTheProfileAndTheChosenCountyToHome() throws Exception {
        // The newly registered account lands on StudentInfoActivity right after the main screen,
        // which is asserted next.
        server.register("13900000002", "x", "1", new JSONObject());
        Activity main = AppRun.start(server, "13900000002");
        Activity profile = AppRun.next(main, 10000);
        assertTrue(profile instanceof StudentInfoActivity);
        AppRun.tap(profile.getWindow().getDecorView(), "上课地址");
        Activity picker = AppRun.next(profile, 10000);
        ((EditText) picker.findViewById(R.id.et_search)).setText("公园");
        AppRun.tap(picker.getWindow().getDecorView(), "确定");
        assertTrue(AppRun.shows(picker, "徐家汇公园", "世纪公园") && !AppRun.texts(picker).contains("朝阳公园")); // the city's places
        AppRun.tap(picker.getWindow().getDecorView(), "徐家汇公园");
        // The request carries the typed text as query and the picker's current city as region.
        assertEquals("公园", server.last(PLACE_SEARCH).fields.get("query"));
        assertEquals("上海市", server.last(PLACE_SEARCH).fields.get("region"));
        AppRun.back(profile, picker);
        // Once the picker closes, the tapped place's full address fills the profile's
        // class-address row.
        assertEquals("上海市徐汇区肇嘉浜路889号", ((TextView) profile.findViewById(R.id.tv_student_study_address)).getText().toString());

        // Second half: the home tab's street opens the same picker, this time on behalf of the
        // home screen.
        main.findViewById(R.id.radio_index).performClick();
        AppRun.tap(main.getWindow().getDecorView(), "漕溪北路");
        picker = AppRun.next(main, 10000);
        // Choosing the current city 上海市 again must still show its own counties; switching to 北京市
        // then replaces them.
        switchTo(picker, "上海市");
        assertTrue(AppRun.shows(picker, "徐汇区", "浦东新区") && !AppRun.texts(picker).contains("海淀区"));
        switchToBeijing(picker);
        AppRun.tap(picker.getWindow().getDecorView(), "朝阳区");
        AppRun.back(main, picker);
        // Choosing a county also runs a place search, with the county name as the query.
        assertEquals("朝阳区", server.last(PLACE_SEARCH).fields.get("query"));
        assertTrue(AppRun.until(() -> AppRun.texts(main).contains("朝阳区"), 10000));
        assertTrue(AppRun.shows(main, "您所在的城市已有3位云音老师", "附近有1位专业教师")); // 赵磊, of 朝阳区
        // The recommended-teacher request must carry 北京市 as cityNo. Some teacher-count request
        // must hold an address entry with county 朝阳区. Both requests are waited on because they
        // follow the picker's return.
        assertTrue(AppRun.until(() -> "北京市".equals(server.last(ServerInterfaceDefinition.OPT_M_RecommendTeacher).info.getString("cityNo"))
                && server.requests().stream().anyMatch(r -> r.path.equals(ServerInterfaceDefinition.OPT_S_GETTeacherNumByCity)
                && r.info.getJSONArray("address").toJSONString().contains("\"county\":\"朝阳区\"")), 10000));
        assertTrue(AppRun.shows(main, "李明", "王芳", "赵磊") && !AppRun.texts(main).contains("陈静")); // the chosen city's teachers
        main.findViewById(R.id.radio_find).performClick(); // the Find tab lists the chosen county's teachers
        assertTrue(AppRun.shows(main, "赵磊"));
        assertFalse(AppRun.texts(main).contains("李明") || AppRun.texts(main).contains("王芳") || AppRun.texts(main).contains("陈静"));
    }

    @Test
    public void aFailedPlaceSearchIsToldAndThePickerStays() throws Exception {
        // Extras for opening the picker as the home screen does; selAddressFlag carries
        // Constants.HOME_NTENT_RESULT_CODE.
        Bundle asked = new Bundle();
        asked.putInt("teacherNum", 0);
        asked.putInt("selAddressFlag", Constants.HOME_NTENT_RESULT_CODE);
        asked.putInt("selOrChange", 0);
        Activity picker = Robolectric.buildActivity(SelClassAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelClassAddressActivity.class).putExtras(asked)).setup().get();
        // Lets the picker's first load finish before typing.
        AppRun.idle(500);

        ((EditText) picker.findViewById(R.id.et_search)).setText("无此地点");
        AppRun.tap(picker.getWindow().getDecorView(), "确定");
        // A search with no result shows 没有找到相关地址 in the picker.
        assertTrue(AppRun.until(() -> AppRun.texts(picker).contains("没有找到相关地址"), 10000));

        ((EditText) picker.findViewById(R.id.et_search)).setText("");
        // Clears the field and cancels the search, so the title and county grid are used next.
        AppRun.tap(picker.getWindow().getDecorView(), "取消");
        switchToBeijing(picker);
        // From here the place search answers with status 302, so the lookup for the tapped county
        // fails.
        server.answer(PLACE_SEARCH, "{\"status\":302,\"message\":\"天配额超限，限制访问\"}");
        AppRun.tap(picker.getWindow().getDecorView(), "海淀区");
        assertTrue(AppRun.until(() -> "获得地址信息错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the error toast the picker is still open, so another county can be chosen.
        assertFalse(picker.isFinishing());
    }
}
