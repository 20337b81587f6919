package com.cm2.yunyin.ui_musician.showme.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 上传前预览要发送的本地视频("videoUrl")
 */
public class ShowMeVideoPreviewPlayActivity extends BaseActivity {

    private VideoView video_view;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_video_player);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("视频预览");
        titleBar.setBack(true);
        video_view = (VideoView) findViewById(R.id.video_view);
        TextView tv_video_status = (TextView) findViewById(R.id.tv_video_status);
        VideoPlayerActivity.playVideo(this, video_view, tv_video_status, getIntent().getStringExtra("videoUrl"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.pause();
    }

    @Override
    protected void onDestroy() {
        video_view.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
