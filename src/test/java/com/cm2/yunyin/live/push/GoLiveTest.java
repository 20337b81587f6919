package com.cm2.yunyin.live.push;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher with live permission goes live from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    private Activity meTab(boolean livePower) throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // Set before AppRun.start so the account data the app receives already holds the flag.
        server.account("13800000001").getJSONObject("user").put("livePower", livePower);
        Activity main = AppRun.start(server, "13800000001");
        ((RadioButton) main.findViewById(R.id.radio_me)).performClick();
        // the teacher's layout (and the live button's state) comes with the teacher's data
        AppRun.until(() -> AppRun.texts(main).contains("暂未发布课程"), 10000);
        return main;
    }

    @Test
    public void aTeacherWithLivePowerOpensThePushScreenAskingForTheDevice() throws Exception {
        Activity main = meTab(true);
        View live = main.findViewById(R.id.button_live_inport);
        assertTrue(live.isShown());
        live.performClick();
        // Only the permission request is checked here; the test still expects PushConfigActivity
        // to be reached within 10000.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
        Activity push = AppRun.next(main, 10000);
        assertEquals(PushConfigActivity.class, push.getClass());
        assertTrue(AppRun.shows(push, "直播推流设置"));

        // A second start in the same test, this time with the flag false.
        Activity withoutPower = meTab(false);
        assertTrue(AppRun.shows(withoutPower, "李明"));
        assertEquals(View.GONE, withoutPower.findViewById(R.id.button_live_inport).getVisibility());
    }
}
