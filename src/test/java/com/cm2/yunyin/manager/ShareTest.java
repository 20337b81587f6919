/*
 * Checks sharing a teacher's own page. shareOwnPage sets the account's educationStatus on the
 * BackendStandIn, logs in, opens the page from the mine tab and clicks share; each test then
 * checks what that click showed. With status "1" the share popup opens and its WeChat item ends in
 * a success toast; with "0" only a toast appears and no popup.
 */
package com.cm2.yunyin.manager;

import android.app.Activity;
import android.widget.PopupWindow;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a teacher's page: the page's share button, the share popup, ShareManager_Utils and its listener. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The teacher's own page, opened from the "mine" tab, with its share button clicked. */
    private Activity shareOwnPage(String educationStatus) throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        // educationStatus is changed in the loaded data before login, so the app receives it with
        // the account.
        server.account("13800000001").getJSONObject("user").put("educationStatus", educationStatus);
        Activity main = AppRun.start(server, "13800000001");
        main.findViewById(R.id.radio_me).performClick();
        AppRun.until(() -> main.findViewById(R.id.rl_frag_mine_teacher_show) != null
                && main.findViewById(R.id.rl_frag_mine_teacher_show).isShown(), 10000);
        main.findViewById(R.id.rl_frag_mine_teacher_show).performClick();
        Activity page = AppRun.next(main, 10000);
        // The teacher's name is looked for and the page settled before share is clicked, so the
        // click acts on the loaded page.
        AppRun.shows(page, "李明");
        AppRun.settle();
        page.findViewById(R.id.tv_share_top).performClick();
        return page;
    }

    @Test
    public void sharingATeachersPageReportsCompletion() throws Exception {
        Activity page = shareOwnPage("1");
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_share_wx).performClick();
        AppRun.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeacherNotYetCertifiedIsAskedToCertifyFirst() throws Exception {
        Activity page = shareOwnPage("0");
        assertEquals("请先去认证", ShadowToast.getTextOfLatestToast());
        // No popup window was shown anywhere in this test's application.
        assertNull(shadowOf(page.getApplication()).getLatestPopupWindow());
    }
}
