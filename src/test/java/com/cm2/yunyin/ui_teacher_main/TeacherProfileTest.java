/*
 * Drives the teacher profile screens end to end under Robolectric against the BackendStandIn
 * server, then checks the JSON bodies the app sent. Each test seeds accounts on the server, logs
 * in by storing a token or through AppRun.login, opens a screen, fills and taps its views, and
 * waits through AppRun helpers for the next screen, an upload or a toast. Requests are read back
 * with server.last by operation name, so an assertion sees only the most recent call of each kind.
 * An uploaded image is checked by requiring the URL field of the profile update to end with the
 * file name the upload recorded.
 */
package com.cm2.yunyin.ui_teacher_main;

import android.app.Activity;
import android.content.Intent;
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
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The teacher's base profile with its pickers and the avatar upload, the picture and introduction added later, and the rules of the profile and authentication forms. */
@RunWith(RobolectricTestRunner.class)
public class TeacherProfileTest {

    /**
     * Runs after every test because the first test sets this system property, and it must not
     * reach a later test that reads a location.
     */
    @After
    public void noPlace() {
        System.clearProperty("yunyin.location");
    }

    /**
     * Taps the view that leads to a picker and returns the picker screen, so each picker is
     * opened, used, then closed with AppRun.back to return to the form.
     */
    private static Activity open(Activity from, int view) throws Exception {
        from.findViewById(view).performClick();
        return AppRun.next(from, 10000);
    }

    @Test
    public void aNewTeacherFillsTheBaseProfile() throws Exception {
        // The account is registered without profile data, so the app routes the freshly logged-in
        // user into the base profile form rather than the main screen.
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        server.register("13900000011", "x", "0", null);
        SharedPrefHelper.getInstance().setLoginToken(server.issueToken("13900000011"));
        // The last three comma parts become the address the address picker fills in; the assertion
        // on city, county and address expects the last two joined, for example the street part and
        // the number part concatenated into one address string.
        System.setProperty("yunyin.location", "39.98,116.31,北京市,北京市,海淀区,中关村大街,1号");
        // Media must read as mounted for the avatar flow to get as far as picking and clipping a
        // picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Launches the app and follows two screen changes to reach the profile form.
        Activity form = AppRun.next(AppRun.next(AppRun.launch(), 20000), 10000);

        ((EditText) form.findViewById(R.id.et_name)).setText("陈静");
        ((EditText) form.findViewById(R.id.et_age)).setText("8");
        // Each picker writes its choice back into the form, and the sent body's major,
        // graduateSchool and area fields are asserted from exactly these taps.
        Activity majors = open(form, R.id.rl_choice_major);
        AppRun.tap(majors.getWindow().getDecorView(), "小提琴");
        AppRun.back(form, majors);
        form.findViewById(R.id.tv_finish_school).performClick();
        Activity schools = open(form, R.id.rl_school);
        AppRun.tap(schools.getWindow().getDecorView(), "中央音乐学院");
        AppRun.back(form, schools);
        // The area is chosen in three nested screens, province, city, county, so they are closed
        // innermost first to return to the form in order.
        Activity provinces = open(form, R.id.rl_choice_area);
        AppRun.tap(provinces.getWindow().getDecorView(), "北京市");
        Activity cities = AppRun.next(provinces, 10000);
        AppRun.tap(cities.getWindow().getDecorView(), "北京市");
        Activity counties = AppRun.next(cities, 10000);
        AppRun.tap(counties.getWindow().getDecorView(), "海淀区");
        AppRun.back(cities, counties);
        AppRun.back(provinces, cities);
        AppRun.back(form, provinces);
        Activity address = open(form, R.id.rl_school_address);
        address.findViewById(R.id.tv_stu_sel_address_value_textView).performClick();
        AppRun.back(form, address);
        // The head icon opens two dialogs in turn: the first is confirmed, the second offers the
        // picture source, and btn_02 is the choice that leads to pickPicture.
        form.findViewById(R.id.layout_head_ico).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_02).performClick();
        AppRun.pickPicture(form);
        Activity clip = AppRun.next(form, 10000);
        clip.findViewById(R.id.tv_clip_ok).performClick();
        AppRun.back(form, clip);
        // Finishing before the upload is recorded would leave headIco without the uploaded file,
        // so the test waits for the upload and lets the UI settle first.
        AppRun.until(() -> server.last(BackendStandIn.UPLOAD) != null, 10000);
        AppRun.settle();

        form.findViewById(R.id.bt_finish).performClick();
        Activity next = AppRun.next(form, 10000);
        // The upload's recorded file name is what headIco must end with, which ties the avatar
        // sent in the profile to the image just uploaded.
        String file = server.last(BackendStandIn.UPLOAD).fields.get("file");
        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_UpdateTeacherUserInfo).info;
        assertEquals("陈静", sent.getString("name"));
        assertEquals("小提琴", sent.getString("major"));
        assertEquals("中央音乐学院", sent.getString("graduateSchool"));
        // The work area is sent as separate city and county fields, so they are concatenated
        // before comparing.
        assertEquals("北京市海淀区", sent.getString("workCity") + sent.getString("workCounty"));
        assertEquals("北京市海淀区中关村大街1号", sent.getString("city") + sent.getString("county") + sent.getString("address"));
        assertTrue(sent.getString("headIco").endsWith(file));
        // A completed base profile moves the new teacher on to authentication.
        assertEquals(AuthenticActivity.class, next.getClass());
    }

    /**
     * Clears toasts first so a toast left over from an earlier submit cannot be read as this one's
     * answer, then waits for a fresh toast and returns its text.
     */
    private static String submit(Activity screen, int button) throws Exception {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void requiredFieldsLeftEmptyShowTheCodesOwnMessages() throws Exception {
        BackendStandIn server = AppRun.server();
        // This account has no work area, while the next one adds area, school and major, so each
        // form fails at a different check.
        server.register("13900000013", "x", "0", JSON.parseObject("{\"educationStatus\":\"0\",\"name\":\"陈静\",\"sex\":\"2\"}"));
        server.register("13900000014", "x", "0", JSON.parseObject("{\"educationStatus\":\"0\",\"name\":\"陈静\",\"sex\":\"2\","
                + "\"workProvince\":\"北京市\",\"workCity\":\"北京市\",\"graduateSchool\":\"中央音乐学院\",\"major\":\"小提琴\"}"));
        // The same intent opens both forms as the screen reached from the main screen, not from
        // registration.
        Intent fromMain = new Intent(RuntimeEnvironment.getApplication(), BaseMessageActivity.class)
                .putExtra("isFromRegister", "0").putExtra("isTip", false);
        AppRun.login(server, "13900000013");
        Activity noArea = Robolectric.buildActivity(BaseMessageActivity.class, fromMain).setup().get();
        // Waiting for the name to load keeps a submit from racing the fetch of the stored profile.
        AppRun.until(() -> "陈静".equals(((EditText) noArea.findViewById(R.id.et_name)).getText().toString()), 10000);
        // Teaching years and brief are empty here too, yet the area message comes first, so the
        // area is checked before those fields.
        assertEquals("请选择上课地址", submit(noArea, R.id.bt_finish));

        AppRun.login(server, "13900000014");
        Activity form = Robolectric.buildActivity(BaseMessageActivity.class, fromMain).setup().get();
        AppRun.until(() -> "陈静".equals(((EditText) form.findViewById(R.id.et_name)).getText().toString()), 10000);
        ((EditText) form.findViewById(R.id.et_brief)).setText("从小学习小提琴");
        // The seven-character brief is under the 50 the message asks for, so a short non-empty
        // brief is refused before the empty teaching years is reported.
        assertEquals("个人简介最少50字！", submit(form, R.id.bt_finish));
        ((EditText) form.findViewById(R.id.et_brief)).setText("");
        // With the brief cleared the length rule no longer applies and the missing teaching years
        // is reported next.
        assertEquals("请填写您的教龄", submit(form, R.id.bt_finish));
        ((EditText) form.findViewById(R.id.et_age)).setText("8");
        assertEquals("请完整填写信息", submit(form, R.id.bt_finish));
        // None of the refused submits may reach the server, so no profile update was recorded.
        assertNull(server.last(ServerInterfaceDefinition.OPT_UpdateTeacherUserInfo));

        // The authentication form is opened as reached from the base profile, carrying the
        // teaching years entered there.
        Activity auth = Robolectric.buildActivity(AuthenticActivity.class, new Intent(form, AuthenticActivity.class)
                .putExtra("from", "BaseMessage").putExtra("age", "8")).setup().get();
        AppRun.until(() -> "陈静".equals(((EditText) auth.findViewById(R.id.et_trueName)).getText().toString()), 10000);
        assertEquals("请输入身份证号码", submit(auth, R.id.submitView));
        ((EditText) auth.findViewById(R.id.tv_teacher_id_card)).setText("1101011990010112345");
        // The number typed has 19 digits, one more than the 18 allowed; the next one has exactly
        // 18 and passes the length check.
        assertEquals("身份证号码不能大于18位", submit(auth, R.id.submitView));
        ((EditText) auth.findViewById(R.id.tv_teacher_id_card)).setText("110101199001011234");
        ((EditText) auth.findViewById(R.id.tv_teacher_age)).setText("8");
        assertEquals("请上传身份证正面照", submit(auth, R.id.submitView));
        // The front ID photo and the diploma are each picked through the same dialog pair, after
        // which the next missing item is reported.
        auth.findViewById(R.id.image_id_face1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_02).performClick();
        AppRun.pickPicture(auth);
        assertEquals("请上传毕业证书或学生证", submit(auth, R.id.submitView));
        auth.findViewById(R.id.image_id_education2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_02).performClick();
        AppRun.pickPicture(auth);
        // Every upload now fails with HTTP 500, so the submit stops at uploading the photos.
        server.status(BackendStandIn.UPLOAD, 500);
        assertEquals("上传失败", submit(auth, R.id.submitView));
        // A failed upload keeps the authentication request from being sent at all.
        assertNull(server.last(ServerInterfaceDefinition.OPT_T_Upload_Auth));
    }

    @Test
    public void aCertifiedTeacherAddsPictureAndIntroduction() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // Removing the introduction and picture from this certified account makes the detail
        // screen ask for them.
        server.account("13800000001").getJSONObject("user").fluentRemove("describe").remove("img");
        AppRun.login(server, "13800000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("isTeacher", true)).setup().get();
        AppRun.shows(detail, "李明");
        AppRun.settle();
        // This tap raises a dialog whose confirm opens the screen for adding a picture and
        // introduction.
        detail.findViewById(R.id.tv_public_course).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Activity info = AppRun.next(detail, 10000);

        info.findViewById(R.id.image_user_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_02).performClick();
        AppRun.pickPicture(info);
        Activity clip = AppRun.next(info, 10000);
        clip.findViewById(R.id.tv_clip_ok).performClick();
        AppRun.back(info, clip);
        // The upload must be recorded before finishing, or img would lack the uploaded file.
        AppRun.until(() -> server.last(BackendStandIn.UPLOAD) != null, 10000);
        AppRun.settle();
        String introduction = "毕业于中央音乐学院钢琴系，从事钢琴教学十五年，擅长儿童钢琴启蒙和考级辅导，学生多次在全国青少年钢琴比赛中获奖。";
        ((EditText) info.findViewById(R.id.et_info_describe)).setText(introduction);
        info.findViewById(R.id.bt_finish).performClick();
        // The info screen closes itself once the update succeeds, so finishing signals that the
        // request was answered.
        AppRun.until(info::isFinishing, 10000);

        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_UpdateTeacherUserInfo).info;
        assertTrue(sent.getString("img").endsWith(server.last(BackendStandIn.UPLOAD).fields.get("file")));
        assertEquals(introduction, sent.getString("describe"));
        // Fields not edited, such as the name, are sent back unchanged along with the new ones.
        assertEquals("李明", sent.getString("name"));
        assertTrue(info.isFinishing());
    }
}
