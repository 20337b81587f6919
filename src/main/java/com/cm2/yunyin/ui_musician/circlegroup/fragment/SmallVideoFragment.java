package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Circle_SendVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍摄小视频：录制完成后进入发布视频界面(Circle_SendVideoActivity)
 */
public class SmallVideoFragment extends BaseFragment implements View.OnClickListener, SurfaceHolder.Callback {

    private SurfaceView sv_video_preview;
    private TextView tv_video_tip;
    private Button btn_video_record;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File videoFile;
    private long startTime;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_small_video);
    }

    @Override
    public void initView(View view) {
        sv_video_preview = (SurfaceView) view.findViewById(R.id.sv_video_preview);
        tv_video_tip = (TextView) view.findViewById(R.id.tv_video_tip);
        btn_video_record = (Button) view.findViewById(R.id.btn_video_record);
        btn_video_record.setOnClickListener(this);
        view.findViewById(R.id.tv_video_cancel).setOnClickListener(this);
        sv_video_preview.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera == null) {
            openCamera();
        }
    }

    private void openCamera() {
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || Camera.getNumberOfCameras() == 0) {
            showUnavailable();
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.log("SmallVideoFragment", "打开相机失败:" + e.getMessage());
            camera = null;
        }
        if (camera == null) {
            showUnavailable();
            return;
        }
        tv_video_tip.setText("点击按钮开始录制");
        btn_video_record.setEnabled(true);
        if (sv_video_preview.getHolder().getSurface() != null && sv_video_preview.getHolder().getSurface().isValid()) {
            startPreview(sv_video_preview.getHolder());
        }
    }

    private void showUnavailable() {
        tv_video_tip.setText("当前设备无法录制视频");
        btn_video_record.setEnabled(false);
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            LogUtil.log("SmallVideoFragment", "预览失败:" + e.getMessage());
        }
    }

    private void startRecord() {
        File dir = new File(Constants.FILE_PATH_Video);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getActivity().getCacheDir();
        }
        videoFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(sv_video_preview.getHolder().getSurface());
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = SystemClock.elapsedRealtime();
            btn_video_record.setText("完成");
            tv_video_tip.setText("录制中...");
        } catch (Exception e) {
            LogUtil.log("SmallVideoFragment", "录制失败:" + e.getMessage());
            ToastUtils.showToast("录制失败");
            releaseRecorder();
        }
    }

    private void stopRecord() {
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            ToastUtils.showToast("录制失败");
            releaseRecorder();
            return;
        }
        releaseRecorder();
        String path = videoFile.getAbsolutePath();
        Intent intent = new Intent(getActivity(), Circle_SendVideoActivity.class);
        intent.putExtra("video_uri", path);
        intent.putExtra("video_time", (int) getVideoDuration(path, duration));
        intent.putExtra("video_screenshot", saveScreenshot(path));
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 视频时长(毫秒)，读不到时用录制计时
     */
    private long getVideoDuration(String path, long fallback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? fallback : Long.parseLong(value);
        } catch (RuntimeException e) {
            return fallback;
        } finally {
            try {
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
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return "";
        }
        File file = new File(videoFile.getParentFile(), videoFile.getName().replace(".mp4", ".jpg"));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
        btn_video_record.setText("录制");
    }

    private void releaseCamera() {
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 返回：放弃正在录制的视频并关闭界面
     */
    public void onBackPressed() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.log("SmallVideoFragment", "停止录制:" + e.getMessage());
            }
            releaseRecorder();
            if (videoFile != null) {
                videoFile.delete();
            }
        }
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_video_record:
                if (mediaRecorder == null) {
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
