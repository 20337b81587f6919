/*
 * Drives the student profile form end to end against a local server loaded from stubs/server/data.
 * The first test takes a freshly registered account through the gender, birthday, instrument and
 * study address pickers, submits, and checks both the update request sent and the user info kept
 * by SoftApplication. The second test opens the form for an existing account and checks that an
 * incomplete profile is refused before any request. The location is fed to the app through a
 * system property, which the @After method clears between tests.
 */
package com.cm2.yunyin.ui_mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_mine.activity.StudentInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The student's profile with its instrument and address pickers. */
@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

    /**
     * The location property is JVM wide, so it is cleared after each test to keep it from leaking
     * into the next one.
     */
    @After
    public void noPlace() {
        System.clearProperty("yunyin.location");
    }

    @Test
    public void aNewStudentFillsTheProfile() throws Exception {
        // A fresh server is loaded per test, so requests recorded by one test never count in
        // another.
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        server.register("13900000021", "x", "1", new JSONObject());
        // The token is stored before launch, so the app starts already signed in as the new
        // account.
        SharedPrefHelper.getInstance().setLoginToken(server.issueToken("13900000021"));
        System.setProperty("yunyin.location", "31.23,121.47,上海市,上海市,黄浦区,南京东路,8号");
        // The form is the second activity started after launch; each AppRun.next takes the
        // activity that starts the next one, plus a limit.
        Activity form = AppRun.next(AppRun.next(AppRun.launch(), 20000), 10000);

        ((EditText) form.findViewById(R.id.tv_student_name)).setText("刘洋");
        // The gender row opens a dialog; its bt_2 button is what yields sex "2" in the request
        // checked below.
        form.findViewById(R.id.rl_student_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_2).performClick();
        form.findViewById(R.id.rl_student_birthday).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // The instrument picker is its own activity; confirming there and going back brings the
        // choice into the form.
        form.findViewById(R.id.rl_student_instrument).performClick();
        Activity instruments = AppRun.next(form, 10000);
        AppRun.tap(instruments.getWindow().getDecorView(), "电子琴");
        instruments.findViewById(R.id.tv_confirm).performClick();
        AppRun.back(form, instruments);
        form.findViewById(R.id.rl_student_study_address).performClick();
        Activity address = AppRun.next(form, 10000);
        // Tapping the shown address value picks the location given by the system property.
        address.findViewById(R.id.tv_stu_sel_address_value_textView).performClick();
        AppRun.back(form, address);

        form.findViewById(R.id.tv_student_info_edit).performClick();
        // Both conditions are awaited because the form finishes only after the update request, and
        // the asserts below read that recorded request.
        AppRun.until(() -> form.isFinishing() && server.last(ServerInterfaceDefinition.OPT_UpdateStudentUserInfo) != null, 20000);
        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_UpdateStudentUserInfo).info;
        assertEquals("刘洋", sent.getString("name"));
        assertEquals("2", sent.getString("sex"));
        assertEquals("电子琴", sent.getString("wantinstru"));
        // expectposition is sent as a JSON string, so it is parsed again. Its country field joins
        // the property's last three parts: the district, the street and the number.
        assertEquals("黄浦区南京东路8号", JSON.parseObject(sent.getString("expectposition")).getString("country"));
        // The submitted values must also reach the cached user info, not just the request.
        assertEquals("电子琴", SoftApplication.softApplication.getUserInfo().wantinstru);
        assertEquals("上海市", SoftApplication.softApplication.getUserInfo().expectposition.city);
        assertTrue(form.isFinishing());
    }

    @Test
    public void aProfileWithoutInstrumentIsRefused() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000002");
        // The activity is built straight from an Intent, so the form opens on the logged-in
        // account's saved profile.
        Activity form = Robolectric.buildActivity(StudentInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudentInfoActivity.class)).setup().get();
        assertEquals("张小雨", ((EditText) form.findViewById(R.id.tv_student_name)).getText().toString());
        // The refusal happens on the client: a toast is shown and no update request is recorded.
        form.findViewById(R.id.tv_student_info_edit).performClick();
        assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(ServerInterfaceDefinition.OPT_UpdateStudentUserInfo));
    }
}
