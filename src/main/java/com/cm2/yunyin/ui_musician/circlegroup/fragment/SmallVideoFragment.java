/*
 * Records a short video with CameraRecorder through a single button that toggles between start and
 * finish. onResume opens the camera when none is held and onPause releases it. Finishing stops the
 * recorder, reads the real duration (falling back to the elapsed timer), and saves a first-frame
 * JPEG beside the video. It then starts Circle_SendVideoActivity with the path, the duration in
 * milliseconds and the screenshot path, and closes the host activity. Cancel deletes a video still
 * being recorded.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Circle_SendVideoActivity;
import com.cm2.yunyin.widget.CameraRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍摄小视频：录制完成后进入发布视频界面(Circle_SendVideoActivity)
 */
public class SmallVideoFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_video_tip;
    private Button btn_video_record;
    private CameraRecorder recorder;
    /**
     * Set by startRecord; stopRecord, saveScreenshot and onBackPressed all read it.
     */
    private File videoFile;
    /**
     * Uses the elapsedRealtime clock, so changes to the wall clock during a recording do not
     * affect the fallback duration.
     */
    private long startTime;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_small_video);
    }

    @Override
    public void initView(View view) {
        SurfaceView sv_video_preview = (SurfaceView) view.findViewById(R.id.sv_video_preview);
        tv_video_tip = (TextView) view.findViewById(R.id.tv_video_tip);
        btn_video_record = (Button) view.findViewById(R.id.btn_video_record);
        btn_video_record.setOnClickListener(this);
        view.findViewById(R.id.tv_video_cancel).setOnClickListener(this);
        recorder = new CameraRecorder("SmallVideoFragment", sv_video_preview, btn_video_record, "录制");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens only when recorder.getCamera() is null.
        if (recorder.getCamera() == null) {
            openCamera();
        }
    }

    private void openCamera() {
        // On failure the record button is disabled, so startRecord cannot be reached.
        if (!recorder.openCamera(getActivity())) {
            tv_video_tip.setText("当前设备无法录制视频");
            btn_video_record.setEnabled(false);
            return;
        }
        tv_video_tip.setText("点击按钮开始录制");
        btn_video_record.setEnabled(true);
    }

    private void startRecord() {
        File dir = new File(Constants.FILE_PATH_Video);
        // If the video folder is missing and cannot be created, the app cache directory is used
        // instead.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getActivity().getCacheDir();
        }
        // A millisecond timestamp in the name gives each recording its own file.
        videoFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        if (recorder.startRecord(videoFile)) {
            // The timer starts only after a successful start, so a failed start leaves the button
            // label and the tip unchanged.
            startTime = SystemClock.elapsedRealtime();
            btn_video_record.setText("完成");
            tv_video_tip.setText("录制中...");
        } else {
            ToastUtils.showToast("录制失败");
        }
    }

    private void stopRecord() {
        // Measured before stopping, so time spent in stopRecord is not counted.
        long duration = SystemClock.elapsedRealtime() - startTime;
        // On failure the screen stays open and no activity is started.
        if (!recorder.stopRecord()) {
            ToastUtils.showToast("录制失败");
            return;
        }
        String path = videoFile.getAbsolutePath();
        Intent intent = new Intent(getActivity(), Circle_SendVideoActivity.class);
        intent.putExtra("video_uri", path);
        // Milliseconds cast to int; e.g. a 15-second clip gives 15000.
        intent.putExtra("video_time", (int) getVideoDuration(path, duration));
        // Empty when no thumbnail could be made.
        intent.putExtra("video_screenshot", saveScreenshot(path));
        startActivity(intent);
        // Closes the host activity, so back from the send screen does not return to the recorder.
        getActivity().finish();
    }

    /**
     * 视频时长(毫秒)，读不到时用录制计时
     */
    private long getVideoDuration(String path, long fallback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource and parseLong throw RuntimeExceptions on a bad file or a non-numeric
            // value; the catch turns both into the fallback.
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? fallback : Long.parseLong(value);
        } catch (RuntimeException e) {
            return fallback;
        } finally {
            try {
                // The retriever is released on every path, including an early return.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存视频首帧截图，返回截图路径
     */
    private String saveScreenshot(String path) {
        // Returns null when no frame can be decoded, which gives "" below.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return "";
        }
        // Built from the videoFile field, not the path argument: e.g. VID_123.mp4 becomes
        // VID_123.jpg in the same folder.
        File file = new File(videoFile.getParentFile(), videoFile.getName().replace(".mp4", ".jpg"));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            if (out != null) {
                try {
                    // Closed in finally, so the stream is not left open after a write error.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 返回：放弃正在录制的视频并关闭界面
     */
    public void onBackPressed() {
        // Only a recording still in progress is stopped and its file deleted; a finished recording
        // has already led to a finish() in stopRecord.
        if (recorder.isRecording()) {
            recorder.stopRecord();
            if (videoFile != null) {
                videoFile.delete();
            }
        }
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here is what lets onResume reopen the camera when the screen returns.
        recorder.releaseCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_video_record:
                // One button both starts and finishes, chosen by recorder.isRecording().
                if (!recorder.isRecording()) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
            case R.id.tv_video_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
