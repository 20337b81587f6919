/*
 * Exercises the old musician Mine tab against a BackendStandIn loaded from stubs/server/data. Both
 * tests first put an HTML description into the account's server record with describe, then load
 * the profile and wait with showsThePicture until its first image is a downloaded bitmap. The
 * first test edits the profile, changes follows from the follow list, the fans list and the phone
 * contacts, then binds WeChat through a ShareSDK test user and logs back in with it. The second
 * opens the older profile screen, edits it, uploads a cropped avatar and checks that a destroyed
 * screen unregisters its refresh receiver. Server records are read with server.last(op), which
 * returns the latest call of an operation.
 */
package com.cm2.yunyin.ui_musician.mine;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.login.activity.LoginActivity;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_mine.activity.MyFocusAndFansActivity;
import com.cm2.yunyin.ui_musician.main.activity.PhoneContactsActivity;
import com.cm2.yunyin.ui_musician.main.fragment.UpdateMineMusicFragment;
import com.cm2.yunyin.ui_musician.mine.activity.MineFansActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MineFollowActivity;
import com.cm2.yunyin.ui_musician.mine.activity.PersonInfoActivity;
import com.cm2.yunyin.ui_musician.mine.activity.PersonInfoActivity_old;
import com.cm2.yunyin.ui_user.home.activity.CitySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old musician Mine tab: the user's own name and profile, its editing (in the stored city list) kept, the follow and fans lists with their buttons, the account binding and its login. */
@RunWith(RobolectricTestRunner.class)
public class OldMineTabTest {

    /** A description with a picture, then a file that is none (each new to this run): the picture shows once it is downloaded, the other stays blank. */
    private static String describe(String who) {
        // The upload folder sits under the configured server address, so the image URLs point at
        // the same server the app talks to.
        String upload = SoftApplication.softApplication.getAppInfo().serverAddress + "/upload/";
        // The query suffix ties each URL to one caller: describe("5") gives
        // .../upload/banner.png?5 and .../upload/bach_air.pdf?5.
        return "<p>古筝启蒙</p><img src=\"" + upload + "banner.png?" + who + "\"><img src=\"" + upload + "bach_air.pdf?" + who + "\">";
    }

    private static boolean showsThePicture(Activity profile) throws Exception {
        TextView info = profile.findViewById(R.id.tearch_info_tv);
        return AppRun.until(() -> {
            // Plain text carries no spans, so it counts as zero images and the wait keeps polling.
            ImageSpan[] images = info.getText() instanceof Spanned ? ((Spanned) info.getText()).getSpans(0, info.length(), ImageSpan.class) : new ImageSpan[0];
            // Both img tags must have become ImageSpans, and only the first must hold a bitmap 64
            // pixels wide.
            return images.length == 2 && images[0].getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) images[0].getDrawable()).getBitmap().getWidth() == 64;
        }, 10000);
    }

    @Test
    public void theTabLeadsToTheProfileTheFollowListAndTheAccountBinding() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.start(server, "13800000005"); // a returning user: the edit saves into the stored login answer
        // Building the city screen stores the city list, which the profile edit uses to send
        // city_id 110100.
        Robolectric.buildActivity(CitySelectActivity.class).setup();
        // The description is written into the account before the tab loads the user, so the
        // profile shows it.
        server.account("13800000005").getJSONObject("user").put("describe", describe("5"));
        Activity main = AppRun.oldTab(new UpdateMineMusicFragment());
        assertTrue(AppRun.shows(main, "赵磊"));

        main.findViewById(R.id.into_person_info_ll).performClick();
        Activity profile = AppRun.next(main, 3000);
        assertTrue(profile instanceof PersonInfoActivity);
        // graduation, teaching years (since 2015) and education (a degree) from the user's own fields
        String years = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2015) + "年";
        assertTrue(AppRun.shows(profile, "昵称：赵磊", "男", "中国音乐学院", "古筝", "北京市", "已毕业", years, "本科"));
        assertTrue(showsThePicture(profile));
        profile.findViewById(R.id.rl_right).performClick();
        Activity edit = AppRun.next(profile, 3000);
        // The nickname row reuses a layout whose input has id teach_age_tv, so the lookup goes
        // through the s_userName row first.
        EditText name = edit.findViewById(R.id.s_userName).findViewById(R.id.teach_age_tv);
        // Waits until the edit screen has filled in the current name before changing it.
        assertTrue(AppRun.until(() -> name.getText().toString().equals("赵磊"), 3000));
        name.setText("");
        edit.findViewById(R.id.rl_right).performClick();
        // An empty nickname is refused with a toast and the screen stays open.
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        name.setText("赵老师");
        edit.findViewById(R.id.rl_right).performClick();
        assertTrue(AppRun.until(edit::isFinishing, 3000));
        assertEquals("110100", server.last(ServerInterfaceDefinition.OPT_beMusicianNewForAdd).info.getString("city_id"));
        // The new name is also written into the application's stored login response, not only sent
        // to the server.
        assertEquals("赵老师", SoftApplication.softApplication.getUserResponse().user.name);
        main.findViewById(R.id.into_person_info_ll).performClick();
        assertTrue(AppRun.shows(AppRun.next(main, 3000), "昵称：赵老师", "中国音乐学院", "古筝", "已毕业", years, "本科"));

        // 赵磊 follows 李明 and 王芳 and is followed by 李明 and 刘洋; an unfollow and a follow back are kept for the current lists
        main.findViewById(R.id.mine_follow_ll).performClick();
        Activity follows = AppRun.next(main, 3000);
        assertTrue(follows instanceof MineFollowActivity);
        assertTrue(AppRun.shows(follows, "李明", "王芳"));
        // findViewById returns the first match, so this is the follow button of the first row, the
        // account U100001.
        follows.findViewById(R.id.fans_guanzhu_ll).performClick();
        // The unfollow needs the confirm dialog's positive button; the request checked next
        // carries atUserId U100001.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        assertTrue(AppRun.until(() -> "成功取消关注".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("U100001", server.last(ServerInterfaceDefinition.OPT_M_ADDFOLLOR).info.getString("atUserId"));
        assertTrue(AppRun.until(() -> !AppRun.texts(follows).contains("李明") && AppRun.texts(follows).contains("王芳"), 3000));

        main.findViewById(R.id.mine_fans_ll).performClick();
        Activity fans = AppRun.next(main, 3000);
        assertTrue(fans instanceof MineFansActivity);
        assertTrue(AppRun.shows(fans, "李明", "刘洋"));
        // Each tap hits the first "加关注" still shown; after the second no such button remains.
        AppRun.tap(fans, "加关注"); // 李明's, then 刘洋's: both followed back
        assertTrue(AppRun.until(() -> AppRun.texts(fans).contains("已关注"), 3000));
        AppRun.tap(fans, "加关注");
        assertTrue(AppRun.until(() -> !AppRun.texts(fans).contains("加关注"), 3000));
        // The last follow request names U100004, the second fan followed back.
        assertEquals("U100004", server.last(ServerInterfaceDefinition.OPT_M_ADDFOLLOR).info.getString("atUserId"));
        // of the phone's contacts 张小雨 is a user to follow, the other number is not
        MatrixCursor contacts = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID});
        contacts.addRow(new Object[]{"小雨", "13800000002", 0L, 1L});
        contacts.addRow(new Object[]{"老周", "13911112222", 0L, 2L});
        // The provider answers every query under the contacts authority with the same cursor,
        // whatever the uri, columns or selection.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return contacts; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        Activity phone = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        // A number with an account gets a "关注" button, the other an "邀请" button.
        assertTrue(AppRun.shows(phone, "小雨", "关注", "老周", "邀请"));
        AppRun.tap(phone, "关注");
        assertTrue(AppRun.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The combined follow screen then lists both the earlier follows and the contact just
        // followed.
        assertTrue(AppRun.shows(Robolectric.buildActivity(MyFocusAndFansActivity.class).setup().get(), "李明", "王芳", "刘洋", "张小雨"));

        main.findViewById(R.id.mine_setting_ll).performClick();
        Activity settings = AppRun.next(main, 3000);
        settings.findViewById(R.id.s_management).performClick();
        Activity account = AppRun.next(settings, 3000);
        account.findViewById(R.id.weixi_tv).performClick();
        // With no ShareSDK test user set, the WeChat authorisation ends with the "授权已取消" toast.
        assertTrue(AppRun.until(() -> "授权已取消".equals(ShadowToast.getTextOfLatestToast()), 3000));
        ShareSDK.setTestUser(Wechat.NAME, "wx-5", "微信用户", null);
        try { // the bound WeChat logs 赵磊 in on the old login screen
            account.findViewById(R.id.weixi_tv).performClick();
            assertTrue(AppRun.shows(account, "已绑定"));
            SoftApplication.softApplication.logout();
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.l_iv_wecat).performClick();
            assertTrue(AppRun.until(login::isFinishing, 3000));
            assertEquals("U100005", SoftApplication.softApplication.getUserInfo().id);
        } finally {
            // Clears the test user even if an assertion fails, so later tests start without a
            // WeChat login.
            ShareSDK.setTestUser(Wechat.NAME, null, null, null);
        }
    }

    @Test
    public void theOlderProfileShowsTheTeachersOwnDataAndItsEditAndAvatarAreKept() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.start(server, "13800000003");
        server.account("13800000003").getJSONObject("user").put("describe", describe("3"));
        // The controller is kept so the screen's lifecycle can be driven to destroy later.
        ActivityController<PersonInfoActivity_old> shown = Robolectric.buildActivity(PersonInfoActivity_old.class).setup();
        Activity profile = shown.get();
        // Years counted from 2012 to the current year, computed at run time.
        String years = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2012) + "年";
        assertTrue(AppRun.shows(profile, "王芳", "女", "30-40", "中国音乐学院", "研究生", "小提琴", years, "北京市", "13800000003"));
        assertTrue(showsThePicture(profile));
        profile.findViewById(R.id.rl_right).performClick();
        Activity edit = AppRun.next(profile, 3000);
        ((EditText) edit.findViewById(R.id.edit_email_et)).setText("wangfang@example.com");
        ((EditText) edit.findViewById(R.id.edit_qq_et)).setText("20003");
        // the avatar, from the gallery and cropped, is uploaded at once
        edit.findViewById(R.id.edit_headphoto_ll).performClick();
        // The avatar click opens a popup; its gallery option starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gallery).performClick();
        AppRun.pickPicture(edit);
        // Delivers a 48x48 bitmap as the cropped result to the next started activity, as the crop
        // screen would.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // The avatar upload happens at once; the user's headIco then ends with the server's stored
        // name file.JPEG.
        assertTrue(AppRun.until(() -> String.valueOf(SoftApplication.softApplication.getUserInfo().headIco).endsWith("file.JPEG"), 3000));
        String avatar = SoftApplication.softApplication.getUserInfo().headIco;
        edit.findViewById(R.id.rl_right).performClick();
        assertTrue(AppRun.until(edit::isFinishing, 3000));
        assertTrue(AppRun.shows(Robolectric.buildActivity(PersonInfoActivity_old.class).setup().get(), "wangfang@example.com", "20003", years));
        // the profile left stops listening for the refresh broadcast
        Intent refresh = new Intent(Constants.fresh_action_mainactivity);
        // Counts receivers for the refresh action while the first profile is alive; destroying it
        // must remove exactly one.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size();
        shown.pause().stop().destroy();
        assertEquals(listening - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
        // Starting again loads the user from the server, so an equal headIco shows the avatar was
        // saved there.
        AppRun.start(server, "13800000003");
        assertEquals(avatar, SoftApplication.softApplication.getUserInfo().headIco);
    }
}
