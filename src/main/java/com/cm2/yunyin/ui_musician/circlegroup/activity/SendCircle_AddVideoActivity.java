/*
 * Hosts SmallVideoFragment for shooting a short video. While the content view is being set, it
 * configures the VCamera SDK with a cache path and debug logging and then initializes it. initView
 * places the fragment into the frame, and back presses go to the fragment.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.content.Context;
import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.SmallVideoFragment;

import mabeijianxi.camera.VCamera;

public class SendCircle_AddVideoActivity extends BaseActivity {
    private SmallVideoFragment smallVideoFragment;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_sendcircle_addvideo);
        // The SDK is set up during setContentLayout, ahead of the fragment transaction in
        // initView.
        initSmallVideo(SendCircle_AddVideoActivity.this);
    }


    /**
     * VCamera settings
     */
    public static void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        VCamera.setVideoCachePath(Constants.FILE_PATH_Video);
        // 开启log输出,ffmpeg输出到logcat
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK，必须
        VCamera.initialize(context);
    }

    @Override
    public void initView() {
        smallVideoFragment = new SmallVideoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, smallVideoFragment).commit();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isAvailable) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here, so leaving the screen is left to the fragment's
        // handling.
        smallVideoFragment.onBackPressed();
    }
}
