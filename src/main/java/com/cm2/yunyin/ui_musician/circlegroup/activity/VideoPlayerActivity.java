package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;

/**
 * 播放视频：Intent 中 "path" 为本地路径或网络地址
 */
public class VideoPlayerActivity extends BaseActivity {

    private VideoView video_view;
    private TextView tv_video_status;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_screens_video_player);
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("视频");
        titleBar.setBack(true);
        video_view = (VideoView) findViewById(R.id.video_view);
        tv_video_status = (TextView) findViewById(R.id.tv_video_status);
        playVideo(this, video_view, tv_video_status, getIntent().getStringExtra("path"));
    }

    /**
     * 本地路径转为文件 Uri，其余按地址解析
     */
    public static Uri toVideoUri(String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")
                || path.startsWith("content://") || path.startsWith("rtmp://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * 在 VideoView 中播放，准备好后自动开始，出错时提示
     */
    public static void playVideo(BaseActivity activity, VideoView videoView, final TextView statusView, String path) {
        if (TextUtils.isEmpty(path)) {
            statusView.setText("视频地址为空");
            return;
        }
        statusView.setText("视频加载中...");
        videoView.setMediaController(new MediaController(activity));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                statusView.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("视频无法播放");
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("播放完成");
            }
        });
        videoView.setVideoURI(toVideoUri(path));
        videoView.start();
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
