/*
 * Logs a student in with a stored token and opens the avatar screen from the Me tab's portrait.
 * The picture is replaced through 编辑, the dialog's second button, a picked image and the clip
 * screen. The upload's file name must then end the headIco sent in the profile update, the one
 * stored in the server's account and the one held in the app's user info. The avatar screen must
 * also have finished.
 */
package com.cm2.yunyin.ui_mine;

import android.app.Activity;
import android.os.Environment;
import android.widget.RadioButton;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertTrue;

/** The avatar from the Me tab, shown and changed. */
@RunWith(RobolectricTestRunner.class)
public class AvatorTest {

    @Test
    public void theStudentChangesTheAvatar() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        SharedPrefHelper.getInstance().setLoginToken(server.issueToken("13800000002"));
        // Reports external storage as mounted before the app starts; the picture step below
        // depends on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = AppRun.next(AppRun.launch(), 20000);
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        AppRun.until(() -> main.findViewById(R.id.iv_frag_mine_student_portrait) != null
                && main.findViewById(R.id.iv_frag_mine_student_portrait).isShown(), 10000);
        main.findViewById(R.id.iv_frag_mine_student_portrait).performClick();
        Activity avator = AppRun.next(main, 10000);

        AppRun.tap(avator.getWindow().getDecorView(), "编辑");
        // The second button of the dialog opened by 編辑 leads to picking a picture, which
        // AppRun.pickPicture then supplies.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_02).performClick();
        AppRun.pickPicture(avator);
        Activity clip = AppRun.next(avator, 10000);
        clip.findViewById(R.id.tv_clip_ok).performClick();
        AppRun.back(avator, clip);
        // Waits for the avatar screen to finish and for the profile update to reach the server.
        // The file name read next comes from the upload request.
        AppRun.until(() -> avator.isFinishing() && server.last(ServerInterfaceDefinition.OPT_UpdateStudentUserInfo) != null, 20000);

        String file = server.last(BackendStandIn.UPLOAD).fields.get("file");
        assertTrue(server.last(ServerInterfaceDefinition.OPT_UpdateStudentUserInfo).info.getString("headIco").endsWith(file));
        assertTrue(server.account("13800000002").getJSONObject("user").getString("headIco").endsWith(file));
        assertTrue(SoftApplication.softApplication.getUserInfo().headIco.endsWith(file));
        assertTrue(avator.isFinishing());
    }
}
