package com.cm2.yunyin.ui_musician.mine;

import android.app.Activity;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.main.fragment.UpdateMineMusicFragment;
import com.cm2.yunyin.ui_musician.mine.activity.MineFansActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MineFollowActivity;
import com.cm2.yunyin.ui_musician.mine.activity.PersonInfoActivity;
import com.cm2.yunyin.ui_user.home.activity.CitySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L3, the old musician Mine tab: the user's own name and profile, its editing (in the stored city list) kept, the follow and fans lists, the account binding. */
@RunWith(RobolectricTestRunner.class)
public class OldMineTabTest {

    @Test
    public void theTabLeadsToTheProfileTheFollowListAndTheAccountBinding() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.start(server, "13800000005"); // a returning user: the edit saves into the stored login answer
        Robolectric.buildActivity(CitySelectActivity.class).setup();
        Activity main = AppRun.oldTab(new UpdateMineMusicFragment());
        assertTrue(AppRun.shows(main, "赵磊"));

        main.findViewById(R.id.into_person_info_ll).performClick();
        Activity profile = AppRun.next(main, 3000);
        assertTrue(profile instanceof PersonInfoActivity);
        // graduation, teaching years (since 2015) and education (the school type) from the user's own fields
        String years = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2015) + "年";
        assertTrue(AppRun.shows(profile, "昵称：赵磊", "男", "中国音乐学院", "古筝", "北京市", "已毕业", years, "综合类学校艺术院校"));
        profile.findViewById(R.id.rl_right).performClick();
        Activity edit = AppRun.next(profile, 3000);
        EditText name = edit.findViewById(R.id.s_userName).findViewById(R.id.teach_age_tv);
        assertTrue(AppRun.until(() -> name.getText().toString().equals("赵磊"), 3000));
        name.setText("");
        edit.findViewById(R.id.rl_right).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        name.setText("赵老师");
        edit.findViewById(R.id.rl_right).performClick();
        assertTrue(AppRun.until(edit::isFinishing, 3000));
        assertEquals("110100", server.last(ServerInterfaceDefinition.OPT_beMusicianNewForAdd).info.getString("city_id"));
        assertEquals("赵老师", SoftApplication.softApplication.getUserResponse().user.name);
        main.findViewById(R.id.into_person_info_ll).performClick();
        assertTrue(AppRun.shows(AppRun.next(main, 3000), "昵称：赵老师", "中国音乐学院", "古筝", "已毕业", years, "综合类学校艺术院校"));

        main.findViewById(R.id.mine_follow_ll).performClick();
        Activity follows = AppRun.next(main, 3000);
        assertTrue(follows instanceof MineFollowActivity);
        assertTrue(AppRun.shows(follows, "王芳", "赵磊"));
        follows.findViewById(R.id.fans_guanzhu_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        assertTrue(AppRun.until(() -> "成功取消关注".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("U100003", server.last(ServerInterfaceDefinition.OPT_M_ADDFOLLOR).info.getString("atUserId"));

        main.findViewById(R.id.mine_fans_ll).performClick();
        Activity fans = AppRun.next(main, 3000);
        assertTrue(fans instanceof MineFansActivity);
        assertTrue(AppRun.shows(fans, "张小雨", "刘洋"));

        main.findViewById(R.id.mine_setting_ll).performClick();
        Activity settings = AppRun.next(main, 3000);
        settings.findViewById(R.id.s_management).performClick();
        Activity account = AppRun.next(settings, 3000);
        account.findViewById(R.id.weixi_tv).performClick();
        assertTrue(AppRun.until(() -> "授权已取消".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }
}
