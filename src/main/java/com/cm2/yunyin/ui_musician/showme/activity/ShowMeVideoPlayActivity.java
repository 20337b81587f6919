package com.cm2.yunyin.ui_musician.showme.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;
import com.cm2.yunyin.widget.TitleBar;

/**
 * Show Me 视频播放
 */
public class ShowMeVideoPlayActivity extends BaseActivity {

    private VideoView video_view;
    private ShowMeListBean bean;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_video_player);
        if (getIntent().getExtras() != null) {
            bean = (ShowMeListBean) getIntent().getExtras().getSerializable("VIDEO_BEAN");
        }
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBack(true);
        titleBar.setTitle(bean != null && !TextUtils.isEmpty(bean.text_content) ? bean.text_content : "视频");
        video_view = (VideoView) findViewById(R.id.video_view);
        TextView tv_video_status = (TextView) findViewById(R.id.tv_video_status);
        String path = bean == null ? null : bean.video_recording;
        if (!TextUtils.isEmpty(path) && !path.contains("://") && !path.startsWith("/")) {
            //服务器上的文件名
            path = Constants.Image_Doload_Path + path;
        }
        VideoPlayerActivity.playVideo(this, video_view, tv_video_status, path);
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
