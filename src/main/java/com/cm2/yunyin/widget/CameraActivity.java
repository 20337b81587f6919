package com.cm2.yunyin.widget;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义相机：拍照或录像
 * 结果码 101 拍照、102 录像(均带回 "path")，103 相机不可用(没有相机或没有权限)
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final int RESULT_PICTURE = 101;
    public static final int RESULT_VIDEO = 102;
    public static final int RESULT_NO_CAMERA = 103;

    private SurfaceView sv_camera_preview;
    private Button btn_camera_record;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File videoFile;
    private boolean isTaking;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_camera_screen);
    }

    @Override
    public void initView() {
        sv_camera_preview = (SurfaceView) findViewById(R.id.sv_camera_preview);
        btn_camera_record = (Button) findViewById(R.id.btn_camera_record);
        findViewById(R.id.btn_camera_take).setOnClickListener(this);
        findViewById(R.id.tv_camera_cancel).setOnClickListener(this);
        btn_camera_record.setOnClickListener(this);
        sv_camera_preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null && !openCamera()) {
            setResult(RESULT_NO_CAMERA);
            finish();
        }
    }

    private boolean openCamera() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || Camera.getNumberOfCameras() == 0) {
            return false;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.log("CameraActivity", "打开相机失败:" + e.getMessage());
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        if (sv_camera_preview.getHolder().getSurface() != null && sv_camera_preview.getHolder().getSurface().isValid()) {
            startPreview(sv_camera_preview.getHolder());
        }
        return true;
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
            LogUtil.log("CameraActivity", "预览失败:" + e.getMessage());
        }
    }

    private File getOutputFile(String dirType, String name) {
        File dir = getExternalFilesDir(dirType);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, name);
    }

    private void takePicture() {
        if (camera == null || isTaking || mediaRecorder != null) {
            return;
        }
        isTaking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                File file = getOutputFile(Environment.DIRECTORY_PICTURES, "IMG_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(data);
                    Intent intent = new Intent();
                    intent.putExtra("path", file.getAbsolutePath());
                    setResult(RESULT_PICTURE, intent);
                    finish();
                } catch (IOException e) {
                    ToastUtils.showToast("照片保存失败");
                    isTaking = false;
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
        });
    }

    private void startRecord() {
        if (camera == null || isTaking) {
            return;
        }
        videoFile = getOutputFile(Environment.DIRECTORY_MOVIES, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(sv_camera_preview.getHolder().getSurface());
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.prepare();
            mediaRecorder.start();
            btn_camera_record.setText("停止");
        } catch (Exception e) {
            LogUtil.log("CameraActivity", "录像失败:" + e.getMessage());
            ToastUtils.showToast("录像失败");
            releaseRecorder();
        }
    }

    private void stopRecord() {
        try {
            mediaRecorder.stop();
            releaseRecorder();
            Intent intent = new Intent();
            intent.putExtra("path", videoFile.getAbsolutePath());
            setResult(RESULT_VIDEO, intent);
            finish();
        } catch (RuntimeException e) {
            ToastUtils.showToast("录像失败");
            releaseRecorder();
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
        btn_camera_record.setText("录像");
    }

    private void releaseCamera() {
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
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
            case R.id.btn_camera_take:
                takePicture();
                break;
            case R.id.btn_camera_record:
                if (mediaRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
            case R.id.tv_camera_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
