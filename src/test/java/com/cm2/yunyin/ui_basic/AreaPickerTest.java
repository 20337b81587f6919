/*
 * Walks the teaching-area chooser from the teacher's profile form through the province, city and
 * county screens. It checks that each list holds only places under the previous choice: after 上海市
 * no 北京市, and among the counties no 海淀区. It then closes the three screens from the top down and
 * checks that the form's area line names the chosen city and county.
 */
package com.cm2.yunyin.ui_basic;

import android.app.Activity;
import android.content.Intent;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teaching area of the teacher's profile, chosen by province, city and county: each list holds the places of the one chosen before. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {

    @Test
    public void theCitiesAreTheChosenProvincesAndTheCountiesTheChosenCitys() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000006");
        // The form is opened with isFromRegister "0" and isTip false, as the profile screen of a
        // logged-in teacher.
        Activity form = Robolectric.buildActivity(BaseMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BaseMessageActivity.class).putExtra("isFromRegister", "0").putExtra("isTip", false)).setup().get();
        form.findViewById(R.id.rl_choice_area).performClick();
        Activity provinces = AppRun.next(form, 10000);
        AppRun.tap(provinces, "上海市");
        Activity cities = AppRun.next(provinces, 10000);
        assertTrue(AppRun.shows(cities, "上海市"));
        assertFalse(AppRun.texts(cities).contains("北京市"));
        AppRun.tap(cities, "上海市");
        Activity counties = AppRun.next(cities, 10000);
        assertTrue(AppRun.shows(counties, "徐汇区", "浦东新区"));
        assertFalse(AppRun.texts(counties).contains("海淀区"));
        AppRun.tap(counties, "徐汇区");
        // The choosers are closed from the top down, each going back to the screen below it, so
        // every result reaches its caller before that caller closes in turn.
        AppRun.back(cities, counties);
        AppRun.back(provinces, cities);
        AppRun.back(form, provinces);
        assertTrue(AppRun.shows(form, "您的授课区域在“上海市徐汇区”"));
    }
}
