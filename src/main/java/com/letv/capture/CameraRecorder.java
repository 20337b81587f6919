/*
 * Drives live capture by joining the shared CameraController to a CameraView renderer.
 * setCamcorder wires the view's surface, zoom and frame listeners. restartPreview and switchCamera
 * open the camera through the controller, size the renderer from the chosen preview size and the
 * requested video size, then give the camera to the view. CameraParams is read and written under a
 * lock on the CameraParams class, and switchCamera writes the new camera id into that shared
 * object. Flash, touch focus, preview view and focus indicator calls go straight to the
 * controller.
 */
package com.letv.capture;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.le.video.camcorder.CameraView;
import com.le.video.camcorder.FilterType;
import com.le.video.camcorder.FrameListener;
import com.le.video.camcorder.SurfaceListener;
import com.le.video.camcorder.ZoomListener;
import com.letv.recorder.bean.CameraParams;
import com.letv.recorder.callback.ISurfaceCreatedListener;
import com.letv.recorder.controller.Publisher$RecorderDeviceListener;
import com.letv.recorder.controller.RecorderContext;
import com.letv.recorder.util.LeLog;

/**
 * 录制管理器
 */
public final class CameraRecorder {

    CameraController cameraManager;

    private CameraParams cameraParams;

    private Camera camera;

    private Context context;

    private RecorderContext recorderContext;

    ISurfaceCreatedListener surfaceListener;

    private SurfaceListener camcorderListener = new CamcorderSurfaceListener(this);

    private ZoomListener camcorderCallback = new CamcorderZoomListener(this);

    Publisher$RecorderDeviceListener deviceListener;

    CameraView camcorder;

    private FrameListener camcorderEventListener = new CamcorderFrameListener(this);

    public CameraRecorder(Context context, CameraParams cameraParams,
            RecorderContext recorderContext) {
        this.context = context;
        this.setCameraParams(cameraParams);
        this.recorderContext = recorderContext;
        // The controller is shared by the whole process, so every recorder uses the same camera
        // state.
        cameraManager = CameraController.getInstance();
    }

    /**
     * Landscape passes the preview size as the camera reports it and makes the video size wide, so
     * 720x1280 becomes 1280x720; portrait swaps the preview sides and makes the video size tall.
     * Beauty level is 90 in landscape and 0 in portrait. This needs camcorder set and startCamera
     * already run, because it reads the controller's preview size.
     */
    private void configureOrientation() {
        LeLog.d("原图尺寸,width:" + cameraManager.getPreviewWidth() + ",height:"
                + cameraManager.getPreviewHeight());
        if (recorderContext.isUseLanscape()) {
            camcorder.setBeautyLevel(90);
            camcorder.setPreviewSize(cameraManager.getPreviewWidth(),
                    cameraManager.getPreviewHeight());
            if (getCameraParams().getWidth() >= getCameraParams().getHeight()) {
                camcorder.setVideoSize(getCameraParams().getWidth(),
                        getCameraParams().getHeight());
            } else {
                camcorder.setVideoSize(getCameraParams().getHeight(),
                        getCameraParams().getWidth());
            }
        } else {
            camcorder.setBeautyLevel(0);
            camcorder.setPreviewSize(cameraManager.getPreviewHeight(),
                    cameraManager.getPreviewWidth());
            if (getCameraParams().getWidth() <= getCameraParams().getHeight()) {
                camcorder.setVideoSize(getCameraParams().getWidth(),
                        getCameraParams().getHeight());
            } else {
                camcorder.setVideoSize(getCameraParams().getHeight(),
                        getCameraParams().getWidth());
            }
        }
    }

    public final int toggleFlash(boolean on) {
        return cameraManager.toggleFlash(on);
    }

    /**
     * Codes 1 to 4 set brightness 80: code 1 keeps the normal filter, and 2, 3 and 4 pick lomo,
     * cool and sweet. Any other code goes back to normal with brightness 0. camcorder must already
     * be set.
     */
    public final void setFilter(int i) {
        FilterType filterType = FilterType.FILTER_NORMAL;
        switch (i) {
        case 1:
            camcorder.setBrightness(80);
            break;
        case 2:
            filterType = FilterType.FILTER_LOMO;
            camcorder.setBrightness(80);
            break;
        case 3:
            filterType = FilterType.FITLER_COOL;
            camcorder.setBrightness(80);
            break;
        case 4:
            filterType = FilterType.FILTER_SWEET_1;
            camcorder.setBrightness(80);
            break;
        default:
            filterType = FilterType.FILTER_NORMAL;
            camcorder.setBrightness(0);
        }
        camcorder.setFilter(filterType);
    }

    public final void setFocusIndicator(View focusIndicator) {
        cameraManager.setFocusIndicator(focusIndicator);
    }

    /**
     * Must run before any preview or filter call, since those use camcorder directly. It calls
     * startLive with an empty string, stops the view's threads and pauses rendering, and also
     * shuts down the CameraView encoder.
     */
    public final void setCamcorder(CameraView camcorder) {
        this.camcorder = camcorder;
        this.camcorder.startLive("");
        this.camcorder.setSurfaceListener(camcorderListener);
        this.camcorder.stopThreads();
        this.camcorder.setSmoothLevel(getCameraParams().getVideoBitrate());
        this.camcorder.pauseRendering();
        this.camcorder.setZoomListener(camcorderCallback);
        this.camcorder.setFrameListener(camcorderEventListener);
        CameraView.shutdownEncoder();
    }

    public final void setCameraParams(CameraParams cameraParams) {
        // Locks on the CameraParams class, the same lock that getCameraParams uses.
        synchronized (CameraParams.class) {
            this.cameraParams = cameraParams;
        }
    }

    public final void setSurfaceCreatedListener(ISurfaceCreatedListener listener) {
        this.surfaceListener = listener;
    }

    public final void setDeviceListener(Publisher$RecorderDeviceListener listener) {
        this.deviceListener = listener;
    }

    /**
     * 开始预览
     */
    public final boolean startPreview() {
        return cameraManager.startPreview();
    }

    /**
     * 点击聚焦
     * 
     * @param e
     * @return false表示不支持点击聚焦。true表示支持点击聚焦
     */
    public final boolean onTouchFocus(MotionEvent e) {
        return cameraManager.onTouchFocus(e);
    }

    /**
     * 释放摄像头
     */
    public final void releaseIfPending() {
        // Releases the camera every time, while release() first checks the controller's previewing
        // flag.
        cameraManager.releaseCamera();
    }

    public final void setPreviewView(View preView) {
        cameraManager.setPreviewView(preView);
    }

    /**
     * Stops the view and the old camera before opening the new id. The id is written into the
     * shared params, so later restarts reopen this camera. Returns true even if opening fails;
     * preview errors are only printed.
     */
    public final boolean switchCamera(int id) {
        camcorder.release();
        camcorder.stopPreview();
        cameraManager.releaseCamera();
        getCameraParams().setCameraId(id);
        // 开启摄像头
        camera = cameraManager.startCamera(context, getCameraParams(),
                recorderContext.isUseLanscape());
        // set orientation
        configureOrientation();
        // startPreview
        try {
            camcorder.startPreview(camera);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    public final boolean isPreviewing() {
        return cameraManager.isPreviewing();
    }

    /**
     * Same steps as switchCamera, but without releasing first or changing the id.
     */
    public final void restartPreview() {
        // 开启摄像头
        camera = cameraManager.startCamera(context, getCameraParams(),
                recorderContext.isUseLanscape());
        // set orientation
        configureOrientation();
        // startPreview
        try {
            // Camera set on preview
            camcorder.startPreview(camera);

        } catch (Exception e) {
            e.printStackTrace();
            LeLog.e("GLSurfaceView不可以预览", e);
        }
    }

    public final void pausePreview() {
        // 停止预览
        try {
            // Stops only the view's preview; the camera stays open.
            camcorder.stopPreview();
        } catch (Exception e) {
            LeLog.e("OnPaushe GLSurfaceView停止错误", e);
        }
    }

    public final Camera getCamera() {
        // The camera from the latest start, which may be null.
        return camera;
    }

    public final CameraParams getCameraParams() {
        synchronized (CameraParams.class) {
            return cameraParams;
        }
    }

    public final void release() {
        // Frees the camera only if the controller reports a started preview.
        if (cameraManager != null)
            cameraManager.releaseIfPending();
    }

}
