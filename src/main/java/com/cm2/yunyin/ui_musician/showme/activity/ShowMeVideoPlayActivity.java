/*
 * Plays a Show Me video described by a ShowMeListBean passed as the "VIDEO_BEAN" extra, and
 * supplies the title and path to the player base class.
 */
package com.cm2.yunyin.ui_musician.showme.activity;

import android.text.TextUtils;

import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;

/**
 * Show Me 视频播放
 */
public class ShowMeVideoPlayActivity extends VideoPlayerActivity {

    private ShowMeListBean bean;

    @Override
    public void setContentLayout() {
        super.setContentLayout();
        // The extras may be absent, which leaves bean null. The title then falls back to 视频 and
        // the path to null.
        if (getIntent().getExtras() != null) {
            bean = (ShowMeListBean) getIntent().getExtras().getSerializable("VIDEO_BEAN");
        }
    }

    @Override
    protected String getVideoTitle() {
        return bean != null && !TextUtils.isEmpty(bean.text_content) ? bean.text_content : "视频";
    }

    @Override
    protected String getVideoPath() {
        String path = bean == null ? null : bean.video_recording;
        // Only a non-empty value with no "://" and no leading "/" is treated as a server file name
        // and given the prefix. URLs and absolute local paths pass through unchanged.
        if (!TextUtils.isEmpty(path) && !path.contains("://") && !path.startsWith("/")) {
            //服务器上的文件名
            path = Constants.Image_Doload_Path + path;
        }
        return path;
    }
}
