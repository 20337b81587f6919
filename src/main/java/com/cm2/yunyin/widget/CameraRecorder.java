/*
 * Owns the back camera and an optional MediaRecorder for one SurfaceView. openCamera opens the
 * camera and starts the preview at once if the surface already exists; otherwise surfaceCreated
 * starts it. startRecord hands the camera to a new MediaRecorder, and stopRecord or releaseCamera
 * take it back. A non-null mediaRecorder marks recording, and releaseRecorder relocks the camera
 * and restores the record button text.
 */
package com.cm2.yunyin.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.cm2.yunyin.framework.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 相机预览和录像：打开后置相机在 SurfaceView 上预览，用 MediaRecorder 录像；
 * 录像结束或释放时录像按钮恢复为 recordText
 */
public class CameraRecorder implements SurfaceHolder.Callback {

    private String tag;
    private SurfaceView surfaceView;
    private Button recordButton;
    private String recordText;
    private Camera camera;
    private MediaRecorder mediaRecorder;

    public CameraRecorder(String tag, SurfaceView surfaceView, Button recordButton, String recordText) {
        this.tag = tag;
        this.surfaceView = surfaceView;
        this.recordButton = recordButton;
        this.recordText = recordText;
        surfaceView.getHolder().addCallback(this);
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isRecording() {
        return mediaRecorder != null;
    }

    /**
     * 打开相机并开始预览，没有相机或没有权限时返回 false
     */
    public boolean openCamera(Context context) {
        // Fails early without the CAMERA permission or when the device reports no cameras.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || Camera.getNumberOfCameras() == 0) {
            return false;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.log(tag, "打开相机失败:" + e.getMessage());
            camera = null;
        }
        // Besides the exception case above, Camera.open() returns null on devices without a
        // back-facing camera.
        if (camera == null) {
            return false;
        }
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            startPreview(surfaceView.getHolder());
        }
        return true;
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // The preview is rotated 90 degrees; setOrientationHint(90) in startRecord gives the
            // saved video the same rotation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            LogUtil.log(tag, "预览失败:" + e.getMessage());
        }
    }

    /**
     * 开始录像到 file，失败时返回 false
     */
    public boolean startRecord(File file) {
        try {
            // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks
            // it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder requires this order: sources first, then profile, output file and
            // preview surface, then prepare and start. Calls out of order throw.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The low-quality profile sets output format, encoders, frame size and bit rates in
            // one call.
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.prepare();
            mediaRecorder.start();
            return true;
        } catch (Exception e) {
            LogUtil.log(tag, "录像失败:" + e.getMessage());
            // After any failure the partly set up recorder is released, the camera is relocked if
            // a recorder existed, and isRecording() turns false.
            releaseRecorder();
            return false;
        }
    }

    /**
     * 停止录像，录好的文件可用时返回 true
     */
    public boolean stopRecord() {
        try {
            // stop throws a RuntimeException when no valid data was recorded, such as a stop right
            // after start; the file is then unusable and false is returned.
            mediaRecorder.stop();
            return true;
        } catch (RuntimeException e) {
            LogUtil.log(tag, "停止录像:" + e.getMessage());
            return false;
        } finally {
            // Runs on both success and failure, so the recorder is released after every stop.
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
        // Runs even when no recorder exists, so releasing the camera also restores the button
        // text.
        recordButton.setText(recordText);
    }

    /**
     * 释放录像和相机(页面暂停时)
     */
    public void releaseCamera() {
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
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
            // Only the preview stops; the camera stays open until releaseCamera.
            camera.stopPreview();
        }
    }
}
