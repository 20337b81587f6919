/*
 * Plays the local video passed as the "videoUrl" extra for preview, under a fixed title; a missing
 * extra gives a null path.
 */
package com.cm2.yunyin.ui_musician.showme.activity;

import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;

/**
 * 上传前预览要发送的本地视频("videoUrl")
 */
public class ShowMeVideoPreviewPlayActivity extends VideoPlayerActivity {

    @Override
    protected String getVideoTitle() {
        return "视频预览";
    }

    @Override
    protected String getVideoPath() {
        return getIntent().getStringExtra("videoUrl");
    }
}
