/*
 * Walks a musician through the authentication centre under Robolectric: from the status screen to
 * the basic-info form, on to the certificate form, and back to the status screen under review.
 * Pickers, the gallery and the cropper are answered in place by pick, answer and crop, which act
 * on the dialog, popup or started activity the last click left behind, so each must follow the
 * click that opened it. Requests are checked on the BackendStandIn by operation, and the kept
 * profile is read back from PersonInfoActivity.
 */
package com.cm2.yunyin.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.mine.activity.PersonInfoActivity;
import com.cm2.yunyin.ui_user.home.activity.CitySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old musician registration info and authentication centre: the stored profile with an avatar and a city, the certificate upload, both kept for the profile. */
@RunWith(RobolectricTestRunner.class)
public class OldAuthenticationTest {

    /** Opens a picker row and takes its first choice, as a user would. */
    private static void pick(Activity screen, int id) {
        // Every picker row has its own teach_age_tv_up button, so the lookup is scoped to the row;
        // the dialog's OK takes whatever the wheel shows, its first choice.
        screen.findViewById(id).findViewById(R.id.teach_age_tv_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    /** Answers the screen's last started activity (a picker, the cropper) as it would. */
    private static void answer(Activity screen, Intent result) {
        // Takes the started intent off the queue and returns RESULT_OK for it, so the next call
        // sees the activity started after it; calls must follow the order in which the screen
        // starts activities.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /** Answers the cropper as it does: the cropped picture is written where the screen asked for it. */
    private static void crop(Activity screen, File picture) throws Exception {
        Intent cropper = shadowOf(screen).getNextStartedActivity();
        // The screen names the output file through MediaStore.EXTRA_OUTPUT; the picture is copied
        // there before the result is sent, so the screen finds a cropped image when it reads the
        // file.
        File output = new File(((Uri) cropper.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picture.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(cropper, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void theCentreLeadsToTheStoredProfileAndTheCertificateIsUploaded() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // Stores a teacher with identity "0" and info 4 through saveUserInfo, then sets the
        // in-memory user to null; the centre is opened from that state.
        SoftApplication.softApplication.saveUserInfo("{\"token\":\"t\",\"info\":4,\"user\":{\"id\":\"U100006\",\"identity\":\"0\",\"name\":\"陈静\"}}");
        SoftApplication.softApplication.setUserInfo(null);
        // Built only for what it stores; AppRun.settle lets its work finish before the centre is
        // opened.
        Robolectric.buildActivity(CitySelectActivity.class).setup();
        AppRun.settle();
        // Opened with the extra authStatus set to 4; its complete button leads to the first info
        // form.
        Activity centre = Robolectric.buildActivity(M_AuthCenter_statusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), M_AuthCenter_statusActivity.class).putExtra("authStatus", 4)).setup().get();
        centre.findViewById(R.id.l_bt_toComplete).performClick();
        Activity profile = AppRun.next(centre, 3000);
        assertTrue(profile instanceof M_Regist3_FirstinfoActivity);
        assertTrue(AppRun.shows(profile, "修改基本信息", "陈静", "上海音乐学院", "声乐", "上海市"));
        profile.findViewById(R.id.bt_complete_right2).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "diploma.png");
        // One small 48 by 32 PNG in the cache dir serves as both the avatar and the certificate
        // picture.
        Bitmap picture = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the avatar from the gallery, cropped; the city the wheel is turned to (the stored list, as the city select left it)
        profile.findViewById(R.id.edit_headphoto_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gallery).performClick();
        // Two results in turn: the gallery pick returns the file's Uri, then the cropper returns
        // the bitmap under "data".
        answer(profile, new Intent().setData(Uri.fromFile(photo)));
        answer(profile, new Intent().putExtra("data", picture));
        profile.findViewById(R.id.s_location_city).findViewById(R.id.teach_age_tv_up).performClick();
        AppRun.idle(300);
        // Scrolls the city wheel as far as it goes before OK; the request is then expected to
        // carry cityId 310100 and the matching latitude.
        ShadowDialog.getLatestDialog().findViewById(R.id.wheelView).scrollTo(0, Integer.MAX_VALUE);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ((EditText) profile.findViewById(R.id.s_userName).findViewById(R.id.teach_age_tv)).setText("陈老师");
        profile.findViewById(R.id.bt_complete_right2).performClick();
        Activity certificate = AppRun.next(profile, 3000);
        assertTrue(certificate instanceof M_Regist3_SecondinfoActivity);
        BackendStandIn.Recorded info = server.last(ServerInterfaceDefinition.OPT_beMusicianNew);
        // Read from the last call recorded for OPT_beMusicianNew, the request the first form sent.
        assertEquals("310100", info.info.getString("cityId"));
        assertEquals("31.230416", info.info.getString("latitude"));

        certificate.findViewById(R.id.bt_complete_right).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) certificate.findViewById(R.id.s_teachName).findViewById(R.id.teach_age_tv)).setText("陈静");
        // The first choice of each picker gives the values checked later: teacher_age 30 in the
        // upload and the age, degree and years labels on the profile.
        pick(certificate, R.id.s_age);
        pick(certificate, R.id.s_teacher_education);
        pick(certificate, R.id.s_teach_years);
        certificate.findViewById(R.id.rl_auth_img1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.gallery).performClick();
        answer(certificate, new Intent().setData(Uri.fromFile(photo)));
        crop(certificate, photo);
        certificate.findViewById(R.id.bt_complete_right).performClick();
        Activity reviewed = AppRun.next(certificate, 3000);
        assertTrue(reviewed instanceof M_AuthCenter_statusActivity);
        BackendStandIn.Recorded upload = server.last(ServerInterfaceDefinition.OPT_beMusicianNewForAuth);
        assertEquals("陈静", upload.info.getString("teacher_name"));
        assertEquals("30", upload.info.getString("teacher_age"));
        // The certificate is sent in the field authImage, and its file name ends in authImage.png.
        assertTrue(upload.fields.get("authImage").endsWith("authImage.png"));
        assertTrue(AppRun.shows(reviewed, "您提交的身份认证资源已进入到人工审核阶段，审核结果将通过APP及短信通知到您，请耐心等待"));
        // kept for the profile: the first step's nickname, the second's real name, age, degree and teaching years
        assertTrue(AppRun.shows(Robolectric.buildActivity(PersonInfoActivity.class).setup().get(), "昵称：陈老师", "陈静", "30以下", "本科", "1年"));
    }
}
