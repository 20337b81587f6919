/*
 * Drives the feedback screen under Robolectric against the backend object from AppRun.server().
 * Submitting with nothing typed must raise the empty-content toast and send no OPT_U_Mine_Feedback
 * request. Typed content must update the counter, go out as the "content" field, raise the success
 * toast and finish the activity.
 */
package com.cm2.yunyin.ui_user.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_user.mine.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Feedback from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
        BackendStandIn server = AppRun.server();
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)).setup().get();

        AppRun.tap(feedback.getWindow().getDecorView(), "提交");
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        // A null request record shows that the empty check refuses the submit before anything
        // reaches the server.
        assertNull(server.last(ServerInterfaceDefinition.OPT_U_Mine_Feedback));

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加更多古筝老师");
        // The typed sentence has 10 characters, so the counter reads 10 against the 200 limit.
        assertTrue(AppRun.texts(feedback).contains("10/200"));
        AppRun.tap(feedback.getWindow().getDecorView(), "提交");
        // The success toast follows the network reply, so the test waits for it before it reads
        // the recorded request.
        AppRun.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("希望增加更多古筝老师", server.last(ServerInterfaceDefinition.OPT_U_Mine_Feedback).info.getString("content"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
