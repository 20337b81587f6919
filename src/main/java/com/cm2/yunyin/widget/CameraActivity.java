/*
 * Full-screen capture screen that takes a photo or records a video through a CameraRecorder and
 * returns the saved file's path to the caller. The camera is opened in onResume and released in
 * onPause, so it is reopened each time the screen comes back. If it can't be opened, the screen
 * finishes at once with RESULT_NO_CAMERA. The record button toggles between startRecord and
 * stopRecord based on recorder.isRecording(). isTaking blocks recording and a second capture while
 * a photo is being saved.
 */
package com.cm2.yunyin.widget;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义相机：拍照或录像
 * 结果码 101 拍照、102 录像(均带回 "path")，103 相机不可用(没有相机或没有权限)
 */
public class CameraActivity extends BaseActivity {

    public static final int RESULT_PICTURE = 101;
    public static final int RESULT_VIDEO = 102;
    public static final int RESULT_NO_CAMERA = 103;

    private Button btn_camera_record;
    private CameraRecorder recorder;
    private File videoFile;
    private boolean isTaking;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_camera_screen);
    }

    @Override
    public void initView() {
        SurfaceView sv_camera_preview = (SurfaceView) findViewById(R.id.sv_camera_preview);
        btn_camera_record = (Button) findViewById(R.id.btn_camera_record);
        findViewById(R.id.btn_camera_take).setOnClickListener(this);
        findViewById(R.id.tv_camera_cancel).setOnClickListener(this);
        btn_camera_record.setOnClickListener(this);
        recorder = new CameraRecorder("CameraActivity", sv_camera_preview, btn_camera_record, "录像");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening is skipped while a camera is still held. Failure covers a missing camera, a
        // missing CAMERA permission or an error from Camera.open.
        if (recorder.getCamera() == null && !recorder.openCamera(this)) {
            setResult(RESULT_NO_CAMERA);
            finish();
        }
    }

    private File getOutputFile(String dirType, String name) {
        // Files go to the app's external directory of the given type, or to internal storage when
        // external storage is unavailable. mkdirs makes sure the folder exists.
        File dir = getExternalFilesDir(dirType);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, name);
    }

    private void takePicture() {
        Camera camera = recorder.getCamera();
        if (camera == null || isTaking || recorder.isRecording()) {
            return;
        }
        isTaking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // The millisecond timestamp in the name gives each capture its own file.
                File file = getOutputFile(Environment.DIRECTORY_PICTURES, "IMG_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(data);
                    Intent intent = new Intent();
                    intent.putExtra("path", file.getAbsolutePath());
                    setResult(RESULT_PICTURE, intent);
                    // The screen closes only after the JPEG bytes were written, so the returned
                    // path points to a written file.
                    finish();
                } catch (IOException e) {
                    ToastUtils.showToast("照片保存失败");
                    // The preview stops once a picture is taken, so it is restarted after a failed
                    // save. isTaking is cleared so the user can try again.
                    cam.startPreview();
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
        // Recording cannot start while a photo is still being saved.
        if (recorder.getCamera() == null || isTaking) {
            return;
        }
        videoFile = getOutputFile(Environment.DIRECTORY_MOVIES, "VID_" + System.currentTimeMillis() + ".mp4");
        if (recorder.startRecord(videoFile)) {
            // CameraRecorder puts the button text back to 录像 when recording ends or fails to
            // start.
            btn_camera_record.setText("停止");
        } else {
            ToastUtils.showToast("录像失败");
        }
    }

    private void stopRecord() {
        if (recorder.stopRecord()) {
            Intent intent = new Intent();
            // videoFile holds the file chosen by the matching startRecord call.
            intent.putExtra("path", videoFile.getAbsolutePath());
            setResult(RESULT_VIDEO, intent);
            finish();
        } else {
            ToastUtils.showToast("录像失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here ends any recording in progress without returning its file, and frees the
        // camera for other apps.
        recorder.releaseCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera_take:
                takePicture();
                break;
            case R.id.btn_camera_record:
                if (!recorder.isRecording()) {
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
