/*
 * Background task that grabs a frame from a video file or URL to use as a cover. onPreExecute
 * calls listener.start on the UI thread. doInBackground reads the frame with
 * MediaMetadataRetriever on a worker thread, and onPostExecute hands the bitmap, or null, to
 * listener.end.
 */
package com.cm2.yunyin.ui_musician.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * 在后台取视频的第一帧作为封面
 */
public class VideoFrameTask extends AsyncTask<Void, Void, Bitmap> {

    private String videoPath;
    private OnVideoFrameLoadListener listener;

    public interface OnVideoFrameLoadListener {
        /**
         * 开始取帧
         */
        void start();

        /**
         * 取帧结束，失败时 bitmap 为 null
         */
        void end(Bitmap bitmap);
    }

    /**
     * @param videoPath 视频地址(网络或本地)
     */
    public VideoFrameTask(Context context, String videoPath, OnVideoFrameLoadListener listener) {
        this.videoPath = videoPath;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.start();
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote paths go through the overload that takes request headers, here an empty map;
            // every other path is treated as local.
            if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The retriever is released on every path; release may throw too, and that is
                // caught so the result is still returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener != null) {
            listener.end(bitmap);
        }
    }
}
