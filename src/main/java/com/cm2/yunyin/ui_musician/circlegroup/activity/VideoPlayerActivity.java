/*
 * Plays one video in a VideoView with standard media controls, and shows a status line for
 * loading, errors and completion. initView reads the title and path through two overridable hooks,
 * so a subclass can change both. playVideo then turns the path into a Uri and starts playback. The
 * status text is hidden once the player is prepared and shown again on an error or at the end.
 * onPause pauses playback and onDestroy stops it.
 */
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
        titleBar.setTitle(getVideoTitle());
        titleBar.setBack(true);
        video_view = (VideoView) findViewById(R.id.video_view);
        tv_video_status = (TextView) findViewById(R.id.tv_video_status);
        playVideo(getVideoPath());
    }

    /**
     * 标题
     */
    protected String getVideoTitle() {
        // Override hook. The default is a fixed title.
        return "视频";
    }

    /**
     * 要播放的视频：本地路径或网络地址
     */
    protected String getVideoPath() {
        // May return null when the extra is absent. playVideo reports that case on screen.
        return getIntent().getStringExtra("path");
    }

    /**
     * 本地路径转为文件 Uri，其余按地址解析
     */
    private static Uri toVideoUri(String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")
                || path.startsWith("content://") || path.startsWith("rtmp://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * 在 VideoView 中播放，准备好后自动开始，出错时提示
     */
    private void playVideo(String path) {
        // A null or empty path stops before any player setup, leaving this message on screen.
        if (TextUtils.isEmpty(path)) {
            tv_video_status.setText("视频地址为空");
            return;
        }
        tv_video_status.setText("视频加载中...");
        video_view.setMediaController(new MediaController(this));
        // All three listeners are set before setVideoURI, which is the call that begins opening
        // the video.
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                tv_video_status.setVisibility(View.GONE);
            }
        });
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                tv_video_status.setVisibility(View.VISIBLE);
                tv_video_status.setText("视频无法播放");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tv_video_status.setVisibility(View.VISIBLE);
                tv_video_status.setText("播放完成");
            }
        });
        video_view.setVideoURI(toVideoUri(path));
        // Calling start before preparation only requests playback. VideoView begins once the
        // player is prepared.
        video_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the position. Nothing in this class resumes playback when the screen
        // returns.
        video_view.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class runs its own teardown.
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
