package com.cm2.yunyin.ui_teacher_main;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_authentic.AuthenticActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the teacher's base profile, with its pickers and the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class TeacherProfileTest {

    private static Activity open(Activity from, int view) throws Exception {
        from.findViewById(view).performClick();
        return AppRun.next(from, 3000);
    }

    @Test
    public void aNewTeacherFillsTheBaseProfile() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        server.register("13900000011", "x", "0", JSON.parseObject("{\"educationStatus\":\"0\"}"));
        SharedPrefHelper.getInstance().setLoginToken(server.issueToken("13900000011"));
        System.setProperty("yunyin.location", "39.98,116.31,北京市,北京市,海淀区,中关村大街,1号");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity form = AppRun.next(AppRun.next(AppRun.launch(), 20000), 3000);

        ((EditText) form.findViewById(R.id.et_name)).setText("陈静");
        ((EditText) form.findViewById(R.id.et_age)).setText("8");
        Activity majors = open(form, R.id.rl_choice_major);
        AppRun.tap(majors.getWindow().getDecorView(), "小提琴");
        AppRun.back(form, majors);
        form.findViewById(R.id.tv_finish_school).performClick();
        Activity schools = open(form, R.id.rl_school);
        AppRun.tap(schools.getWindow().getDecorView(), "中央音乐学院");
        AppRun.back(form, schools);
        Activity provinces = open(form, R.id.rl_choice_area);
        AppRun.tap(provinces.getWindow().getDecorView(), "北京市");
        Activity cities = AppRun.next(provinces, 3000);
        AppRun.tap(cities.getWindow().getDecorView(), "北京市");
        Activity counties = AppRun.next(cities, 3000);
        AppRun.tap(counties.getWindow().getDecorView(), "海淀区");
        AppRun.back(cities, counties);
        AppRun.back(provinces, cities);
        AppRun.back(form, provinces);
        Activity address = open(form, R.id.rl_school_address);
        address.findViewById(R.id.tv_stu_sel_address_value_textView).performClick();
        AppRun.back(form, address);
        form.findViewById(R.id.layout_head_ico).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_02).performClick();
        AppRun.pickPicture(form);
        Activity clip = AppRun.next(form, 3000);
        clip.findViewById(R.id.tv_clip_ok).performClick();
        AppRun.back(form, clip);
        AppRun.idle(2000);

        form.findViewById(R.id.bt_finish).performClick();
        Activity next = AppRun.next(form, 5000);
        String file = server.last(BackendStandIn.UPLOAD).fields.get("file");
        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_UpdateTeacherUserInfo).info;
        assertEquals("陈静", sent.getString("name"));
        assertEquals("小提琴", sent.getString("major"));
        assertEquals("中央音乐学院", sent.getString("graduateSchool"));
        assertEquals("北京市海淀区", sent.getString("workCity") + sent.getString("workCounty"));
        assertEquals("北京市海淀区中关村大街1号", sent.getString("city") + sent.getString("county") + sent.getString("address"));
        assertTrue(sent.getString("headIco").endsWith(file));
        assertEquals(AuthenticActivity.class, next.getClass());
    }
}
