/*
 * Registers a teacher account with educationStatus 0, launches the app with its token and submits
 * the authentication form with an ID number, teaching years and two photos. The test object is
 * registered on EventBus before the launch and unregistered at the end, so it records each
 * education-status event posted during the test. It then checks the upload request, the
 * certificate path taken from the last recorded upload, a single posted status of 2, and the
 * account's educationStatus of 2. Finally the home entry, tapped again, only shows a toast that
 * review is under way.
 */
package com.cm2.yunyin.ui_authentic;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_teacher_main.activity.Event_UpdateEducationStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The teacher's identity and education authentication. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticTest {
    /**
     * These are the registered teacher's profile fields. The form must prefill the name, and the
     * request must carry the school.
     */
    private static final String TEACHER = "{\"name\":\"陈静\",\"sex\":\"2\",\"mode\":\"1\",\"major\":\"小提琴\",\"graduateStatus\":\"1\","
            + "\"city\":\"北京市\",\"schoolType\":\"0\",\"graduateSchool\":\"中央音乐学院\",\"educationStatus\":\"0\","
            + "\"headIco\":\"teacher2.png\"}";

    /**
     * Holds the status of each Event_UpdateEducationStatus, in the order they were posted while
     * the test was registered.
     */
    private final List<Integer> posted = new ArrayList<>();

    /**
     * EventBus calls this for each matching event once the test object has registered itself.
     */
    @Subscribe
    public void onEvent(Event_UpdateEducationStatus event) {
        posted.add(event.getStatus());
    }

    /**
     * Taps an image slot, confirms the first dialog, taps btn_02 in the dialog that follows, then
     * has AppRun supply a picture for that slot.
     */
    private static void photo(Activity auth, int image) throws Exception {
        auth.findViewById(image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_02).performClick();
        AppRun.pickPicture(auth);
    }

    @Test
    public void theTeacherSubmitsAndIsUnderReview() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        server.register("13900000012", "x", "0", JSON.parseObject(TEACHER));
        // An issued token is stored as the login token before the launch, so the app starts as the
        // new teacher.
        SharedPrefHelper.getInstance().setLoginToken(server.issueToken("13900000012"));
        EventBus.getDefault().register(this);
        // launch starts the first screen, and next returns the main screen that it opens within
        // 20000.
        Activity main = AppRun.next(AppRun.launch(), 20000);
        AppRun.until(() -> main.findViewById(R.id.iv_home_teacherList_rzTeacher).isShown(), 10000);
        assertTrue(main.findViewById(R.id.iv_home_teacherList_rzTeacher).isShown());
        main.findViewById(R.id.iv_home_teacherList_rzTeacher).performClick();
        Activity auth = AppRun.next(main, 10000);

        // The form fills the name from the account asynchronously, so the test waits for a
        // non-empty field before comparing.
        AppRun.until(() -> ((EditText) auth.findViewById(R.id.et_trueName)).getText().length() > 0, 10000);
        assertEquals("陈静", ((EditText) auth.findViewById(R.id.et_trueName)).getText().toString());
        ((EditText) auth.findViewById(R.id.tv_teacher_id_card)).setText("110101199001011234");
        ((EditText) auth.findViewById(R.id.tv_teacher_age)).setText("8");
        photo(auth, R.id.image_id_face1);
        photo(auth, R.id.image_id_education2);
        auth.findViewById(R.id.submitView).performClick();
        // The screen finishes after a successful submit, so the test waits for isFinishing before
        // it reads the requests.
        AppRun.until(auth::isFinishing, 20000);

        JSONObject sent = server.last(ServerInterfaceDefinition.OPT_T_Upload_Auth).info;
        assertEquals("110101199001011234", sent.getString("idcard"));
        assertEquals("中央音乐学院", sent.getString("college"));
        // The certificate path must end with the file name of the last upload, which is the
        // education photo taken second, and must differ from the front photo's path.
        assertTrue(sent.getString("ccieImg").endsWith(server.last(BackendStandIn.UPLOAD).fields.get("file")));
        assertNotEquals(sent.getString("ccieImg"), sent.getString("frontImg"));
        assertTrue(auth.isFinishing());
        // Exactly one event was posted, carrying status 2.
        assertEquals("[2]", posted.toString());
        assertEquals("2", server.account("13900000012").getJSONObject("user").getString("educationStatus"));

        main.findViewById(R.id.iv_home_teacherList_rzTeacher).performClick();
        // Once the account is under review, the home entry answers only with this toast.
        assertEquals("正在认证中，请耐心等待", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().unregister(this);
    }
}
