/*
 * Shows a two-tab circle screen in which a SelectionBar switches between two child fragments held
 * in the fragments list. Both children are added hidden once by addFragments, then shown one at a
 * time by changeFragment. onItemChecked also rebuilds the title bar for each tab. onResume may
 * force a tab by consuming the static Constants.JpushTurnToCircleTab. Camera and gallery results
 * come back through onActivityResult and are forwarded as Bundle extras to
 * Circle_SendANewCircleActivity. EventBus is registered in setContentLayout and unregistered in
 * onDestroy, and the one subscribed event only re-runs checkDot.
 */
package com.cm2.yunyin.ui_musician.main.fragment;

import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.impl.OnItemChangedListener;
import com.cm2.yunyin.login.activity.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.M_Personal_SendActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Circle_SendANewCircleActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.M_MushPhoto_ImageGridActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.MusicianListAct;
import com.cm2.yunyin.ui_musician.circlegroup.activity.SendCircle_AddVoiceActivity;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CircleBackStageFragment;
import com.cm2.yunyin.ui_musician.message.activity.MessageActivity;
import com.cm2.yunyin.ui_musician.recruitment.fragment.CircleStageFragment;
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

/**
 * Implements OnItemChangedListener so the selection bar can report tab changes. A single onClick
 * serves both the title bar icons and the buttons of the publish popup.
 */
public class CircleNewFragment extends BaseFragment implements OnItemChangedListener, View.OnClickListener {
    TextView title, title_dot_0, title_dot_1;
    BaseActivity activity;
    SelectionBar v_selectionBar;
    PopupWindow popupWindow;
    ImageView v_title_msg, v_title_left, v_title_camara;
    public final boolean isHaveCircle = true;
    TextView tv_release;
    @Override
    public void setContentLayout(Bundle savedInstanceState) {
          setContentView(R.layout.m_circle);
          // The cast assumes the host activity is a BaseActivity; goToMessageActivity and the
          // camera click depend on it.
          activity = (BaseActivity) getActivity();
        // greenrobot EventBus rejects a second registration of the same subscriber, so this call
        // must stay paired one-to-one with the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }
    @Subscribe
    public void onEventMainThread(M_CheckDotDataAndShowDotEvent event){
        // Only info value 0 is handled; every other value is ignored.
        switch (event.info) {
            case 0:
                checkDot();
                break;

        }
    }
    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // A nonzero value requests a tab: 1 selects tab 0, and any other nonzero value (for
        // example 2) selects tab 1. The value is reset to 0 so the request is applied only once.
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
        tv_release = (TextView) v.findViewById(R.id.tv_release);
        v_title_msg.setImageResource(R.mipmap.m_titlebar_message);
        v_title_left.setImageResource(R.mipmap.m_titlebar_search_icon);
        v_title_camara.setImageResource(R.mipmap.m_titlebar_camera);
        // The order of titles must match the order of fragments, because changeFragment indexes
        // fragments by the selected position.
        v_selectionBar.setTvItems(new String[]{"头条", "交流"});
        fragments.add(new CircleStageFragment());
        fragments.add(new CircleBackStageFragment());

        v_title_camara.setVisibility(View.GONE);
        tv_release.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        // The listener is attached before setItemChecked(0) so the initial check can reach
        // onItemChecked. addFragments runs first so changeFragment has fragments to show.
        v_selectionBar.setOnItemChangedListener(this);
        addFragments();
        v_selectionBar.setItemChecked(0);
        v_title_camara.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        v_title_msg.setOnClickListener(this);
        v_title_left.setOnClickListener(this);
        checkDot();
    }

    /**
     * Holds the last selected tab; -1 means none yet, so the first selection of any position
     * passes the guard in onItemChecked.
     */
    int lastpoint = -1;

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    /**
     * One raw map is reused for every analytics event and cleared before each use.
     */
    HashMap map = new HashMap();

    @Override
    public boolean onItemChecked(int position) {
        // Re-selecting the current tab does nothing, but the method still returns true.
        if (lastpoint != position) {
            lastpoint = position;
            // 切换fragment
            if (position == 1) {
                map.clear();
                // User type label: a null user gives the visitor label, login type 1 gives the
                // musician label, and any other type gives the parent label.
                map.put("utype", softApplication.getUserInfo() == null ? "游客" : softApplication.getLoginType() == 1 ? "音乐人" : "家长端");
                MobclickAgent.onEventValue(getActivity(), Constants.quanzibt, map, 0);
                v_title_camara.setVisibility(View.GONE);
                tv_release.setVisibility(View.VISIBLE);
                // The icon is hidden on this tab, yet its image and listener are still swapped to
                // the musician list. They are restored when tab 0 is selected again.
                v_title_msg.setVisibility(View.GONE);
                v_title_msg.setImageResource(R.mipmap.m_titlebar_musicmans_icon);
                v_title_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToMusicCanMansActivity();
                    }
                });
            } else if (position == 0) {
                v_title_camara.setVisibility(View.GONE);
                tv_release.setVisibility(View.GONE);

                v_title_msg.setVisibility(View.VISIBLE);
                v_title_msg.setImageResource(R.mipmap.m_titlebar_message);
                // This listener replaces the fragment-level onClick set in initView, but it leads
                // to the same goToMessageActivity call.
                v_title_msg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goToMessageActivity();

                    }
                });
            }
            // Runs after the title bar is updated and only when the position actually changed.
            changeFragment(position);
        }
        return true;
    }


    @Override
    public void onClick(View v) {

        // The popup buttons reach this switch because Popupwindow registers this fragment as their
        // listener.
        switch (v.getId()) {
            case R.id.v_title_left: //搜索
                goToSerchActivity();
                break;
            case R.id.v_title_camara: //发布
                // The publish popup opens only when the activity's login and auth check passes.
                if (activity.isLoginAndAuthOk()) Popupwindow();
                break;
            case R.id.v_title_msg: //消息
                goToMessageActivity();
                break;
            case R.id.tv_release:
                map.clear();
                map.put("utype", softApplication.getUserInfo() == null ? "游客" : softApplication.getLoginType() == 1 ? "音乐人" : "家长端");
                MobclickAgent.onEventValue(getActivity(), Constants.shoukebt, map, 0);
                /**
                 * 已登录则跳转到发布页面，否则跳转到登录页面
                 */
                if(isLoginOK_M())
                UIManager.turnToAct(getActivity(), M_Personal_SendActivity.class);
                break;
            case R.id.popup_circle_send_voice: //音乐人发布圈子--音效
                // The popup is dismissed before leaving, so it is not left showing over the next
                // screen.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                UIManager.turnToAct(getActivity(),SendCircle_AddVoiceActivity.class);
                break;
            case R.id.popup_circle_send_mv: //音乐人发布圈子--MV
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The MV and photo branches differ only in the integer extra (1 versus 0). Both
                // use PHOTO_REQUEST_photo, so their results are handled by the same case.
                Intent videoIntent = new Intent(getActivity(), CameraActivity.class);
                videoIntent.putExtra("36564", 1);
                videoIntent.putExtra("ChangeType", true);
                startActivityForResult(videoIntent, PHOTO_REQUEST_photo);
                break;
            case R.id.popup_circle_send_cap: //音乐人发布圈子--拍照
                Intent photoIntent = new Intent(getActivity(), CameraActivity.class);
                photoIntent.putExtra("36564", 0);
                photoIntent.putExtra("ChangeType", true);
                startActivityForResult(photoIntent, PHOTO_REQUEST_photo);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.popup_circle_send_photos: //音乐人发布圈子--从手机相册选
                Intent photosIntent = new Intent(getActivity(), M_MushPhoto_ImageGridActivity.class);
                // Limits the multi-pick to 9 images. The result is expected back with result code
                // 1004 rather than RESULT_OK.
                photosIntent.putExtra("muchSize", 9);
                startActivityForResult(photosIntent, PHOTO_REQUEST_GALLERY_120);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Adds every tab fragment in one transaction, hidden and tagged "circle_tab_" plus its index.
     * Any fragment already holding that tag, such as one restored from saved state, is removed
     * first so two instances do not stack in m_frameLayout.
     */
    void addFragments() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            Fragment restored = fm.findFragmentByTag("circle_tab_" + i);
            if (restored != null) ft.remove(restored);
            ft.add(R.id.m_frameLayout, fragment, "circle_tab_" + i);
            ft.hide(fragment);
        }
        ft.commit();
    }

    /**
     * Hides all tabs and shows only the one at poi. poi must be a valid index (0 or 1 here) or get
     * throws. The commit is asynchronous, so loadfirst is called before the show takes effect.
     */
    private void changeFragment(int poi) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }
        ft.show(fragments.get(poi));
        ft.commit();
        // The second tab reloads each time it becomes the active tab, because the guard in
        // onItemChecked lets only real changes through.
        if(fragments.get(poi) instanceof CircleBackStageFragment) ((CircleBackStageFragment) fragments.get(poi)).loadfirst();
    }



    Button popup_circle_send_voice, popup_circle_send_cap, popup_circle_send_mv, popup_circle_send_photos;

    /**
     * Builds a new popup on every call. Width is 150dp converted to pixels, and height -2 is
     * WRAP_CONTENT.
     */
    private void Popupwindow() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.m_popup_circlefragment_topright, null);
        popup_circle_send_voice = (Button) v.findViewById(R.id.popup_circle_send_voice);
        popup_circle_send_mv = (Button) v.findViewById(R.id.popup_circle_send_mv);
        popup_circle_send_cap = (Button) v.findViewById(R.id.popup_circle_send_cap);
        popup_circle_send_photos = (Button) v.findViewById(R.id.popup_circle_send_photos);
        popupWindow = new PopupWindow(v, DensityUtil.dip2px(getActivity(),150), -2);
        popupWindow.setFocusable(true);
        // A background drawable together with focusable lets touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Alpha is set to 1f here and again on dismiss, so the window is never dimmed.
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }

        });
        // Shows the popup as a dropdown anchored at the camera icon's lower-left corner, with no
        // offset.
        popupWindow.showAsDropDown(v_title_camara, 0, 0);
        popup_circle_send_voice.setOnClickListener(this);
        popup_circle_send_mv.setOnClickListener(this);
        popup_circle_send_cap.setOnClickListener(this);
        popup_circle_send_photos.setOnClickListener(this);
    }

    /**
     * 跳转到消息界面
     */
    void goToMessageActivity() {
        // Passes two gates: the activity's own login check, then a null-user check that sends the
        // user to login instead.
        if (activity.isLoginOK_M()) {
            if (softApplication.getUserInfo() == null) {
                UIManager.turnToAct(getActivity(), LoginActivity.class);
            } else {
                Intent it = new Intent(getActivity(), MessageActivity.class);
                startActivity(it);
            }
        }
    }

    /**
     * 跳转到音乐人列表界面
     */
    void goToMusicCanMansActivity() {
        // Without user info the login page opens instead of the musician list.
        if (softApplication.getUserInfo() == null) {
            UIManager.turnToAct(getActivity(), LoginActivity.class);
        } else {
            Intent it = new Intent(getActivity(), MusicianListAct.class);
            startActivity(it);
        }
    }

    /**
     * 跳转到搜索界面
     */
    void goToSerchActivity() {
        // Search needs no login.
        Intent it = new Intent(getActivity(), SerchActivity.class);
        startActivity(it);
    }

    private String path;
    /**
     * Request codes that must match those passed to startActivityForResult and handled in
     * onActivityResult.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_GALLERY_120 = 120;// 从相册中选择多张
    private static final int PHOTO_REQUEST_photo = 110;// 拍照/录像

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch runs only for RESULT_OK. The multi-image picker reports with the custom code
        // 1004 and is handled in the else branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY: //选择相册
                    if (data != null) {

                        Uri imageFilePath = data.getData();// 获取图片地址

                        String[] proj = { MediaStore.Images.Media.DATA };

                        // Resolves the returned content Uri to a file path by reading the
                        // MediaStore DATA column of the first row.
                        Cursor cursor = getActivity().getContentResolver().query(imageFilePath, proj, null, null, null);

                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                        cursor.moveToFirst();

                        String path = cursor.getString(column_index);

                        System.out.println(path);
                        Bundle ph = new Bundle();
                        // All three result paths send sendType 3. A single image goes under
                        // "imagePath" and a list under "imagePaths".
                        ph.putInt("sendType", 3);
                        ph.putString("imagePath", path);
                        UIManager.turnToAct(getActivity(), Circle_SendANewCircleActivity.class, ph);
                    }
                    break;
                case PHOTO_REQUEST_photo: // 相机
                    if (data != null) {
                        String path2;
                        Uri photoUri = data.getData();// 获取图片地址
                        // Takes the path part of the returned Uri directly, without a content
                        // resolver lookup as in the gallery case.
                        path2 = photoUri.getPath();
                        Bundle ph = new Bundle();
                        ph.putInt("sendType", 3);
                        ph.putString("imagePath", path2);



                        UIManager.turnToAct(getActivity(), Circle_SendANewCircleActivity.class, ph);
                    }
                    break;
            }
        }else if (requestCode == PHOTO_REQUEST_GALLERY_120 && resultCode == 1004){
            if(data!=null){
                LogUtil.log("1111","---------------------------------");
               // The picker returns ImageItem objects, which are forwarded as one Serializable
               // list.
               List<ImageItem> li = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                LogUtil.log("1111","----------------------------123-----");
                if(li!=null){
                    Bundle ph = new Bundle();
                    LogUtil.log("1111","----------------------------1234-----");
                    ph.putInt("sendType", 3);
                    ph.putSerializable("imagePaths", (Serializable) li);
                    UIManager.turnToAct(getActivity(), Circle_SendANewCircleActivity.class, ph);
                }
            }
        }
        // The superclass sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 隐藏标题栏上的小红点
     */
    void checkDot() {
        // Hides both title dots with no condition, so the event-driven re-check can only hide
        // them.
        title_dot_0.setVisibility(View.GONE);
        title_dot_1.setVisibility(View.GONE);
    }

    /**
     * Returns true when user info exists. Otherwise it opens LoginActivity as a side effect and
     * returns false, so callers only need to test the result.
     */
    public boolean isLoginOK_M() {
        UserInfo userInfo = softApplication.getUserInfo();
        boolean isLogin;
        if (userInfo == null) {
            UIManager.turnToAct(getActivity(), LoginActivity.class);
            isLogin = false;
        } else {
            isLogin = true;
        }
        return isLogin;
    }
}
