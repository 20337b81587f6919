package com.cm2.yunyin.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash: version check, token login, guide image, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void issuedTokenRestoresTheSessionAndTheGuideImageIsCached() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        JSONObject teacher = server.account("13800000001");
        // A non-default status, so the check for 7 below shows the status comes from the login
        // answer.
        teacher.put("authStatus", 7);
        String token = server.issueToken("13800000001");
        SharedPrefHelper.getInstance().setLoginToken(token);

        Activity launcher = AppRun.launch();
        Activity reached = AppRun.next(launcher, 20000);

        assertTrue(reached instanceof MainActivity_Musician);
        // The token sent to the token-login operation is the one stored before launch.
        assertEquals(token, server.last(ServerInterfaceDefinition.OPT_TokenLogin).info.getString("token"));
        SoftApplication app = SoftApplication.softApplication;
        assertEquals(teacher.getJSONObject("user").getString("id"), app.getUserInfo().id);
        assertEquals(7, app.getAuthStatus());
        // The login replaces the token: the stored value differs from the issued one and matches
        // the app's in-memory token.
        String renewed = SharedPrefHelper.getInstance().getLoginToken();
        assertNotEquals(token, renewed);
        assertEquals(renewed, app.getToken());
        // The app's offset from the server's time must be at most 2 in either direction.
        assertTrue(Math.abs(app.getTimeDiff()) <= 2);
        File cached = new File(launcher.getExternalCacheDir(), "loading_image.jpg");
        // The guide image may still be downloading when the main screen is reached, so the wait is
        // for equal sizes before the bytes are compared.
        AppRun.until(() -> cached.length() == new File("stubs/server/data/upload/guide.png").length(), 10000);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/upload/guide.png").toPath()), Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void unknownTokenLogsOut() throws Exception {
        AppRun.server().loadData(new File("stubs/server/data"));
        // A saved user plus an unissued token: after the splash, user info must be null and the
        // stored token an empty string.
        SoftApplication.softApplication.saveUserInfo("{\"user\":{\"id\":\"U9\",\"identity\":\"1\",\"name\":\"旧用户\"}}");
        SharedPrefHelper.getInstance().setLoginToken("not-issued");

        AppRun.next(AppRun.launch(), 20000);

        assertNull(SoftApplication.softApplication.getUserInfo());
        assertEquals("", SharedPrefHelper.getInstance().getLoginToken());
    }

    @Test
    public void newerVersionAsksToUpdate_withoutCancelWhenForced() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // The %d fills is_force: 0 for an optional update, 1 for a forced one.
        String newer = "{\"errCode\":0,\"msg\":\"ok\",\"version\":{\"app_version\":\"1.2.0\",\"app_content\":\"新版本\",\"app_url\":\"x\",\"is_force\":%d}}";

        server.answer(ServerInterfaceDefinition.OPT_GET_VERSION, String.format(newer, 0));
        Activity optional = AppRun.launch();
        // The optional dialog shows app_content as its message and has a cancel button; pressing
        // it lets the splash go on to the main screen.
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.next(optional, 20000) instanceof MainActivity_Musician);

        server.answer(ServerInterfaceDefinition.OPT_GET_VERSION, String.format(newer, 1));
        Activity forced = AppRun.launch();
        // Copied to a local that is never reassigned so the lambda can use it, since dialog is
        // reassigned below; the wait is for a dialog other than the first.
        AlertDialog first = dialog;
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != first, 10000);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // When forced, the cancel button is absent or not visible, and the splash does not move on
        // within 8000, so next returns null.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE) == null
                || dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
        assertNull(AppRun.next(forced, 8000));
    }
}
