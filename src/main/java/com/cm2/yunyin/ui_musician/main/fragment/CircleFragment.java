/*
 * Hosts two child tabs, an activity list and a circle group, switched through the SelectionBar,
 * and adapts the title bar to the tab that is showing. The fragment registers with EventBus in
 * setContentLayout, so refresh events can update the unread dot; it unregisters in onDestroy.
 * initView builds the tab list, adds every child hidden and checks tab 0. onItemChecked then swaps
 * the title-bar icons and handlers and shows the matching child. The camera button opens a popup
 * for publishing voice, photos, a photo capture or a video. onActivityResult turns each capture or
 * picker result into a Bundle for the send-circle screen.
 */
package com.cm2.yunyin.ui_musician.main.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.impl.OnItemChangedListener;
import com.cm2.yunyin.login.activity.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Circle_SendANewCircleActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.M_MushPhoto_ImageGridActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.MusicianListAct;
import com.cm2.yunyin.ui_musician.circlegroup.activity.SendCircle_AddVoiceActivity;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CircleGroupFragment;
import com.cm2.yunyin.ui_musician.message.activity.MessageActivity;
import com.cm2.yunyin.ui_musician.recruitment.fragment.RecruitmentFragment;
import com.cm2.yunyin.ui_musician.serchresult.activity.SerchActivity;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.SelectionBar;
import com.squarecamera.CameraActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleFragment extends BaseFragment implements OnItemChangedListener,
        View.OnClickListener {


    public final boolean isHaveCircle = true;
    SelectionBar v_selectionBar;

    /**
     * Index matches the SelectionBar position: 0 is RecruitmentFragment and 1 is
     * CircleGroupFragment. The same index builds the "circle_tab_" tags in addFragments.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Null until the camera popup first opens; Popupwindow replaces it on every call, so the click
     * cases check for null before dismissing.
     */
    PopupWindow popupWindow;

    Button popup_circle_send_voice, popup_circle_send_cap, popup_circle_send_mv, popup_circle_send_photos;
    /**
     * Cast from getActivity() in setContentLayout; the login and auth checks below depend on it
     * being a BaseActivity.
     */
    BaseActivity activity;

    ImageView v_title_msg, v_title_left, v_title_camara;
    TextView title, title_dot_0, title_dot_1;


    /* 请求识别码 */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * The multi-photo grid answers this request with result code 1004 instead of RESULT_OK, so
     * onActivityResult handles it outside the RESULT_OK switch.
     */
    private static final int PHOTO_REQUEST_GALLERY_120 = 120;
    /**
     * Shared by the photo and video capture flows, so both results reach the same case in
     * onActivityResult.
     */
    private static final int PHOTO_REQUEST_photo = 110;

    /**
     * Holds the media path taken from the latest gallery or camera result before it is put into
     * the Bundle.
     */
    String path;
    /**
     * Reused for every analytics event; onItemChecked clears it before filling it.
     */
    HashMap map = new HashMap();

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_circle);
        activity = (BaseActivity) getActivity();
        // Paired with the unregister in onDestroy, so the subscriber does not outlive the
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(M_CheckDotDataAndShowDotEvent event) {
        // Only info 0 refreshes the dots; every other value is ignored.
        switch (event.info) {
            case 0:
                checkDot();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending value of 1 selects tab 0 and any other non-zero value selects tab 1. The value
        // is reset to 0 afterwards, so each request is applied on one resume only.
        if (Constants.JpushTurnToCircleTab != 0) {
            if (Constants.JpushTurnToCircleTab == 1) {
                v_selectionBar.setItemChecked(0);
            } else {
                v_selectionBar.setItemChecked(1);
            }
            Constants.JpushTurnToCircleTab = 0;
        }
    }

    @Override
    public void initView(View v) {
        v_selectionBar = (SelectionBar) v.findViewById(R.id.v_title_selectionBar);

        title_dot_0 = (TextView) v.findViewById(R.id.title_dot_0);
        title_dot_1 = (TextView) v.findViewById(R.id.title_dot_1);

        title = (TextView) v.findViewById(R.id.title);
        v_title_msg = (ImageView) v.findViewById(R.id.v_title_msg);
        v_title_left = (ImageView) v.findViewById(R.id.v_title_left);
        v_title_camara = (ImageView) v.findViewById(R.id.v_title_camara);

        v_title_msg.setImageResource(R.mipmap.m_titlebar_message);
        v_title_left.setImageResource(R.mipmap.m_titlebar_search_icon);
        v_title_camara.setImageResource(R.mipmap.m_titlebar_camera);

        // Label order must match the order of the fragments list, because the bar position is used
        // as the list index.
        v_selectionBar.setTvItems(new String[]{"活动", "圈子"});
        fragments.add(new RecruitmentFragment());
        fragments.add(new CircleGroupFragment());

        v_title_camara.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);

        v_selectionBar.setOnItemChangedListener(this);
        // Children are added before a tab is checked, so changeFragment can show one that is
        // already in the container.
        addFragments();
        v_selectionBar.setItemChecked(0);

        v_title_camara.setOnClickListener(this);
        v_title_msg.setOnClickListener(this);
        v_title_left.setOnClickListener(this);


        checkDot();

    }


    /**
     * Starts at -1 so that the first check of any position passes the guard; checking the tab that
     * is already current does nothing.
     */
    int lastpoint = -1;

    @Override
    public boolean onItemChecked(int position) {
        if (lastpoint != position) {
            lastpoint = position;
            if (position == 1) {
                map.clear();
                // The analytics label depends on the user: one value when there is no user info,
                // otherwise one for login type 1 and another for any other type.
                map.put("utype", softApplication.getUserInfo() == null ? "游客" : (softApplication.getLoginType() == 1 ? "音乐人" : "家长端"));
                MobclickAgent.onEventValue(getActivity(), Constants.quanzibt, map, 0);

                // Without login and auth, the bar is forced back to tab 0 and the swap below is
                // skipped; lastpoint already holds 1 by this point.
                if (!activity.isLoginAndAuthOk()) {
                    v_selectionBar.setItemChecked(0);
                    return true;
                }
                v_title_camara.setVisibility(View.VISIBLE);
                v_title_msg.setImageResource(R.mipmap.m_titlebar_musicmans_icon);

                // Replaces the listener that initView set, so on this tab the message button opens
                // the musician list instead of reaching onClick.
                v_title_msg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goToMusicCanMansActivity();
                    }
                });

            } else if (position == 0) {
                v_title_camara.setVisibility(View.GONE);
                v_title_msg.setImageResource(R.mipmap.m_titlebar_message);
                // Restores the message shortcut through a new anonymous listener, so onClick's
                // v_title_msg case stays bypassed after any tab change.
                v_title_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToMessageActivity();
                    }
                });
            }
            changeFragment(position);
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        // Handles the title-bar buttons registered in initView and the four popup buttons that
        // Popupwindow registers each time it builds the popup.
        switch (view.getId()) {


            case R.id.v_title_left:
                goToSerchActivity();
                break;

            case R.id.v_title_camara:
                if (activity.isLoginAndAuthOk()) {
                    Popupwindow();
                }
                break;

            // Reached only while initView's listener is still attached; onItemChecked swaps in
            // anonymous listeners.
            case R.id.v_title_msg:
                goToMessageActivity();
                break;


            case R.id.popup_circle_send_voice: // 发布语音
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                UIManager.turnToAct(getActivity(), SendCircle_AddVoiceActivity.class);
                break;

            case R.id.popup_circle_send_cap: // 拍照
                // Photo and video capture start the same activity with the same request code; they
                // differ only by the int under "36564", which is 0 here and 1 for video.
                Intent intentPHOTO_REQUEST_photo = new Intent(getActivity(), CameraActivity.class);
                intentPHOTO_REQUEST_photo.putExtra("36564", 0);
                intentPHOTO_REQUEST_photo.putExtra("ChangeType", true);
                startActivityForResult(intentPHOTO_REQUEST_photo, PHOTO_REQUEST_photo);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;


            case R.id.popup_circle_send_photos: // 发布照片
                Intent intent = new Intent(getActivity(), M_MushPhoto_ImageGridActivity.class);
                // Passes 9 under "muchSize"; the reply arrives with result code 1004 and is
                // handled in the else branch of onActivityResult.
                intent.putExtra("muchSize", 9);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_120);

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            case R.id.popup_circle_send_mv: // 发布mv
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                Intent intentPHOTO_REQUEST_video = new Intent(getActivity(), CameraActivity.class);
                intentPHOTO_REQUEST_video.putExtra("36564", 1);
                intentPHOTO_REQUEST_video.putExtra("ChangeType", true);
                startActivityForResult(intentPHOTO_REQUEST_video, PHOTO_REQUEST_photo);
                break;
        }
    }

    // 添加fragment
    void addFragments() {
        // Any child already registered under a tab tag is removed first, so the new instances do
        // not stack on top of fragments the manager restored. Each child is then added hidden in
        // the same transaction.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            Fragment restored = fm.findFragmentByTag("circle_tab_" + i);
            if (restored != null) ft.remove(restored);
            ft.add(R.id.m_frameLayout, fragment, "circle_tab_" + i).hide(fragment);
        }
        ft.commit();
    }

    // 切换fragment
    private void changeFragment(int poi) {
        // Every child is hidden and the selected one shown in one transaction. commit() is
        // asynchronous, so loadfirst() runs before the show is applied.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }
        ft.show(fragments.get(poi));
        ft.commit();
        if (fragments.get(poi) instanceof CircleGroupFragment) {
            ((CircleGroupFragment) fragments.get(poi)).loadfirst();
        }
    }

    // 弹出
    private void Popupwindow() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.m_popup_circlefragment_topright, null);
        popup_circle_send_voice = (Button) v.findViewById(R.id.popup_circle_send_voice);
        popup_circle_send_mv = (Button) v.findViewById(R.id.popup_circle_send_mv);
        popup_circle_send_cap = (Button) v.findViewById(R.id.popup_circle_send_cap);
        popup_circle_send_photos = (Button) v.findViewById(R.id.popup_circle_send_photos);
        // A new popup is built on every call, 150 dp wide converted to pixels. It is focusable and
        // has a background drawable so that touches outside it dismiss it.
        popupWindow = new PopupWindow(v, DensityUtil.dip2px(getActivity(), 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Window alpha is set to 1 here and again on dismiss, so the window behind the popup is
        // never dimmed.
        android.view.WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getActivity().getWindow().setAttributes(layoutParams);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.showAsDropDown(v_title_camara, 0, 0);

        // Listeners are attached after showing; each popup button routes to this fragment's
        // onClick, where the matching case dismisses the popup.
        popup_circle_send_voice.setOnClickListener(this);
        popup_circle_send_mv.setOnClickListener(this);
        popup_circle_send_cap.setOnClickListener(this);
        popup_circle_send_photos.setOnClickListener(this);
    }

    // 跳转消息界面
    void goToMessageActivity() {
        // Needs isLoginOK_M to pass and then still checks for user info; with no user info it
        // opens the login screen instead of messages.
        if (activity.isLoginOK_M()) {
            if (softApplication.getUserInfo() == null) {
                UIManager.turnToAct(getActivity(), LoginActivity.class);
            } else {
                Intent it = new Intent(getActivity(), MessageActivity.class);
                startActivity(it);
            }
        }
    }

    // 跳转到音乐人列表
    void goToMusicCanMansActivity() {
        // Guarded by the stricter login-and-auth check, the same one that gates the circle tab.
        if (activity.isLoginAndAuthOk()) {
            if (softApplication.getUserInfo() == null) {
                UIManager.turnToAct(getActivity(), LoginActivity.class);
            } else {
                Intent it = new Intent(getActivity(), MusicianListAct.class);
                startActivity(it);
            }
        }

    }

    // 跳转搜索界面
    void goToSerchActivity() {
        Intent it = new Intent(getActivity(), SerchActivity.class);
        startActivity(it);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the gallery request (2) and the camera request (110) are handled on RESULT_OK; any
        // other request code falls through to super.
        if (resultCode == getActivity().RESULT_OK) {

            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:
                    // 从相册返回的数据
                    if (data != null) {
                        // The returned Uri is queried for its DATA column, and the first row gives
                        // the file path. For example, a content Uri from the picker resolves to a
                        // filesystem path before being sent with sendType 3.
                        Uri mImageCaptureUri = data.getData();

                        String[] proj = {MediaStore.Audio.Media.DATA};

                        Cursor cursor = getActivity().getContentResolver().query(mImageCaptureUri, proj, null, null, null);

                        // 获得用户选择的图片的索引值
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

                        // 将光标移至开头
                        cursor.moveToFirst();

                        // 根据索引值获取图片路径
                        path = cursor.getString(column_index);
                        System.out.println(path);
                        Bundle ph = new Bundle();
                        ph.putInt("sendType", 3);
                        ph.putString("imagePath", path);
                        UIManager.turnToAct(getActivity(), Circle_SendANewCircleActivity.class, ph);
                    }
                    break;
                case PHOTO_REQUEST_photo: // 拍照或录像

                    if (data != null) {

                        // Camera results use the Uri's path directly, without a content resolver
                        // lookup, before being forwarded the same way as a gallery image.
                        Uri photoUri = data.getData();
                        path = photoUri.getPath();
                        Bundle ph = new Bundle();
                        ph.putInt("sendType", 3);
                        ph.putString("imagePath", path);
                        UIManager.turnToAct(getActivity(), Circle_SendANewCircleActivity.class, ph);
                    }
                    break;
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY_120 && resultCode == 1004 && data != null) {
            LogUtil.log("1111", "---------------------------------");
            // The grid returns a list of ImageItem under "extra_result_items". It is forwarded
            // under "imagePaths", plural, unlike the single "imagePath" used by the other flows.
            List<ImageItem> li = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
            LogUtil.log("1111", "----------------------------123-----");
            if (li != null) {
                Bundle ph = new Bundle();
                LogUtil.log("1111", "----------------------------1234-----");
                ph.putInt("sendType", 3);
                ph.putSerializable("imagePaths", (Serializable) li);
                UIManager.turnToAct(getActivity(), Circle_SendANewCircleActivity.class, ph);
            }
        }


        // Called for every result, handled or not, after any navigation above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dot 0 is always hidden. Dot 1, on the circle tab, shows only when the non-redirecting login
     * and auth check passes and the stored circle unread flag is set.
     */
    void checkDot() {
        title_dot_0.setVisibility(View.GONE);
        if (softApplication.isLoginAndAuthOk_No_turn() && SharedPrefHelper_musican_unread_dot.getInstance().getShowQZDot()) {
            title_dot_1.setVisibility(View.VISIBLE);
        } else {
            title_dot_1.setVisibility(View.GONE);
        }
    }

}
