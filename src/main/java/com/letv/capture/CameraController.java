/*
 * Owns the one shared Android camera. startCamera opens and configures it through the helper
 * singletons, sets the display rotation and picks a preview size; startPreview then binds the
 * stored SurfaceTexture and starts frames, and releaseCamera hands the device back. Touch focus
 * maps a tap in the view into the camera's -1000..1000 area space, sets focus and metering areas,
 * triggers autofocus and plays an indicator animation whose listener places the view. Camera,
 * cameraParams, previewing and the preview size are fields shared across these calls, so
 * setPreviewTexture must come before startPreview, and setPreviewView before onTouchFocus.
 */
package com.letv.capture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.camera.open.helper.CameraChecker;
import com.camera.open.helper.CameraConfigurator;
import com.camera.open.helper.CameraOpenException;
import com.camera.open.helper.CameraOpener;
import com.letv.recorder.bean.CameraParams;
import com.letv.recorder.util.LeLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 控制摄像头开启、关闭、预览、闪光灯、点击聚焦等功能
 */
public final class CameraController {
    /**
     * Set by startCamera and cleared by releaseCamera; while it is null, the camera operations
     * either do nothing or return failure.
     */
    private Camera camera = null; // 摄像头
    /**
     * Stored by setPreviewTexture and bound to the camera only when startPreview runs.
     */
    private SurfaceTexture surfaceTexture;
    private CameraParams cameraParams; // 摄像头参数
    private boolean landscape = false; // 是否横屏拍摄
    private boolean previewing = false;
    /**
     * Preview size in the sensor's orientation, written by choosePreviewSize and read by callers
     * to size the renderer; it stays 0 until startCamera reaches choosePreviewSize.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Created lazily by getInstance, so every caller shares the same camera state.
     */
    private static CameraController instance;
    private AnimatorSet focusAnimatorSet;
    /**
     * Package-visible so FocusAnimationListener can position it, show it and hide it.
     */
    View focusIndicator = null;
    View previewView = null;
    /**
     * Replaced with a new identity matrix on each tap before toFocusRect uses it, so it must be
     * set before toFocusRect runs.
     */
    private Matrix focusMatrix;
    private boolean meteringEnabled = true; // 是否同时设置测光区域
    /**
     * Side length of the focus and metering square in camera area units; the full span is 2000, so
     * 200 is one tenth of it.
     */
    private int focusAreaSize = 200; // 聚焦区域边长
    private Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    /**
     * Keeps a value inside the camera area range: 1100 becomes 1000, -1200 becomes -1000, and
     * values already inside pass through unchanged.
     */
    private static int clampToRange(int focusCoord) {
        if (focusCoord > 1000) {
            focusCoord = 1000;
        } else if (focusCoord < -1000) {
            focusCoord = -1000;
        }
        return focusCoord;
    }

    /**
     * Builds a square of focusAreaSize around (x, y). The near edges are clamped first and the far
     * edges after, so near a border the square shrinks rather than shifts. Example: x=950, y=0
     * with size 200 gives left 850, top -100, right 1000, bottom 100. The square is then mapped
     * through focusMatrix and rounded.
     */
    private final Rect toFocusRect(float x, float y) {
        int rectWidth = Float.valueOf(focusAreaSize * 1.0F).intValue();
        int left = clampCoordinate((int) x - rectWidth / 2);
        int top = clampCoordinate((int) y - rectWidth / 2);
        int right = clampToRange(left + rectWidth);
        int bottom = clampToRange(top + rectWidth);
        RectF rect = new RectF(left, top, right, bottom);
        focusMatrix.mapRect(rect);
        return new Rect(Math.round(rect.left), Math.round(rect.top),
                Math.round(rect.right), Math.round(rect.bottom));
    }

    /**
     * 打开摄像头
     * 
     * @param cameraParams
     *            指定要打开的摄像头参数
     */
    private static Camera openCamera(CameraParams cameraParams, Context context) {
        Camera c = null;
        CameraChecker cci = CameraChecker.getInstance();
        try {
            // A failed open is only logged and leaves c null; the checker on the last line still
            // runs either way.
            c = CameraOpener.getInstance().open(cameraParams.getCameraId());
            // 配置摄像头
            if (c != null){
                    CameraConfigurator configurator = CameraConfigurator.getInstance();
                    // Parameters are read, changed by the configurator for this camera id, then
                    // written back, because changes take effect only through setParameters.
                    Camera.Parameters configParams = c.getParameters();
                    configurator.configure(context,
                            configParams, cameraParams.getCameraId());
                    c.setParameters(configParams);
            }
        } catch (CameraOpenException e) {
            e.printStackTrace();
            LeLog.e("摄像头打开失败", e);
        } catch (Exception ex) {
            ex.printStackTrace();
            LeLog.e("摄像头打开失败", ex);
        }
        // The checker's return value, not c, is what startCamera stores, so callers null-check it.
        return cci.check(context, c, cameraParams.getCameraId());
    }
    
    /**
     * 获取CameraController实例
     */
    public static CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    /**
     * 设置Camera预览图像尺寸,设置为第一个宽高均大于分辨率的尺寸。若无大于分辨率的尺寸,选取最大尺寸
     */
    private final void choosePreviewSize(Camera.Parameters parameters) {
        // 获取系统支持的预览图像分辨率
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        // Reset to zero so the fallback below can tell that no size qualified.
        previewWidth = 0;
        previewHeight = 0;
        // 查看是否存在大于分辨率的尺寸
        int minSize;
        // minSize is the shorter side of the request and the longer side is compared with s.width,
        // so a portrait request works too. Example: 720x1280 needs width > 1280 and height > 720,
        // and 1920x1080 fits.
        if (cameraParams.getWidth() > cameraParams.getHeight()) {
            minSize = cameraParams.getHeight();
        } else {
            minSize = cameraParams.getWidth();
        }  
        // Takes the first qualifying entry in the list's order, not the smallest one.
        for (Camera.Size s : sizeList) {
            if (s.width > Math.max(cameraParams.getWidth(), cameraParams.getHeight())
                    && s.height > minSize) {
                previewWidth = s.width;
                previewHeight = s.height;
                break;
            }
        }
        // 不存在大于分辨率的尺寸
        if (previewWidth == 0 || previewHeight == 0) {
            // Fallback to the entry with the largest width; get(0) needs a non-empty list.
            previewWidth = sizeList.get(0).width;
            previewHeight = sizeList.get(0).height;
            // 查找最大尺寸
            for (Camera.Size s : sizeList) {
                if (s.width > previewWidth) {
                    previewWidth = s.width;
                    previewHeight = s.height;
                }
            }
        }
        LeLog.d("设置给Camera的尺寸,width:" + previewWidth + ",height:"
                    + previewHeight);
        // Only changes the Parameters object; startCamera writes it to the camera.
        parameters.setPreviewSize(previewWidth, previewHeight);
    }

    /**
     * Same -1000..1000 clamp as clampToRange, applied to the square's near edges.
     */
    private static int clampCoordinate(int focusCoord) {
        if (focusCoord > 1000) {
            focusCoord = 1000;
        } else if (focusCoord < -1000) {
            focusCoord = -1000;
        }
        return focusCoord;
    }

    /**
     * 闪光灯开关
     * 
     * @param lightOn
     *            是否打开闪光灯
     * @return 1 成功，0 失败
     */
    public final int toggleFlash(boolean lightOn) {
        // Returns 0 when there is no camera or no params; camera id 1 is always refused.
        if (camera == null) {
            return 0;
        } else {
            Camera.Parameters cameraParameters = camera.getParameters();
            if (cameraParams == null) {
                return 0;
            }
            List<String> flashModes = cameraParameters.getSupportedFlashModes();
            if (cameraParams == null || cameraParams.getCameraId() == 1
                    || flashModes == null) {
                return 0;
            }
            // If the requested mode is unsupported, cameraParams keeps its earlier flash mode,
            // which is applied again below and still returns 1.
            if (lightOn) {
                // 判断是否支持闪光灯
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } 
            } else {
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }
            // Any failure while applying the parameters returns 0 instead of throwing.
            try {
                cameraParameters.setFlashMode(cameraParams.getFlashMode());
                camera.setParameters(cameraParameters);
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
            return 1;
        }
    }

    /**
     * 开启摄像头
     */
    public final Camera startCamera(Context context,
            CameraParams cameraParams, boolean lanscape) {
        // Both fields are stored before opening, so toggleFlash and onTouchFocus see these params
        // even if opening fails.
        this.landscape = lanscape;
        this.cameraParams = cameraParams;
        try {
            // 打开摄像头
            camera = openCamera(cameraParams, context);
        } catch (Exception e) {
            LeLog.e("无法获取摄像头对象",e);
        }
        if (camera != null) {
            Camera.Parameters param = camera.getParameters();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraParams.getCameraId(), info);
            // rotation is 90 for landscape and 0 otherwise, and is combined with the sensor's
            // mounting angle.
            int rotation = 0;
            if (landscape)
                rotation = 90;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera: add, then invert to undo the mirroring. Example: orientation 270
                // in landscape gives (270+90)%360 = 0, then 0; in portrait 270 gives 90.
                int degrees = (info.orientation + rotation) % 360;
                degrees = (360 - degrees) % 360; // compensate the mirror
                camera.setDisplayOrientation(degrees);
            } else { // back-facing
                // Back camera: subtract, adding 360 to keep the result non-negative. Example:
                // orientation 90 gives 0 in landscape and 90 in portrait.
                int degrees = (info.orientation - rotation + 360) % 360;
                camera.setDisplayOrientation(degrees);
            }
            // 设置预览大小
            choosePreviewSize(param);
            // The preview size is written together with any other changes in one setParameters
            // call.
            camera.setParameters(param);
            return camera;
        }
        // Returned when opening failed; the error was logged, not rethrown.
        return null;
    }

    /**
     * 设置摄像头预览View
     * 
     * @param preview
     *            摄像头预览View对象
     */
    public final void setPreviewTexture(SurfaceTexture preview) {
        // Rejects null here rather than when startPreview binds the texture.
        if (preview == null) {
            throw new RuntimeException("传给Camera的View为空");
        }
        this.surfaceTexture = preview;
    }

    public final void setPreviewView(View view) {
        this.previewView = view;
    }

    /**
     * 触摸聚焦
     */
    public final boolean onTouchFocus(MotionEvent event) {
        boolean result;
        // Returns false only when touch focus is off in the params; with no camera it returns true
        // and does nothing.
        if (cameraParams.isFocusOnTouch()) {
            focusMatrix = new Matrix();
            if (camera != null) {
                // Any focus pass in progress is cancelled before new areas are set.
                camera.cancelAutoFocus();
                float x = event.getX();
                float y = event.getY();
                // Maps view pixels to camera area space: 0 becomes -1000 and the full size becomes
                // 1000. Example: x=540 in a 1080-wide view gives 0.
                float focusX = x / previewView.getWidth() * 2000 - 1000;
                float focusY = y / previewView.getHeight() * 2000 - 1000;
                Rect focusRect = toFocusRect(focusX, focusY);
                // Focus and metering use the same square.
                Rect meteringRect = toFocusRect(focusX, focusY);
                Camera.Parameters parameters = camera.getParameters();
                // Each kind of area is set only if the device supports at least one; focus is
                // weighted 600 and metering 400.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    List<Camera.Area> mylist = new ArrayList<>();
                    mylist.add(new Camera.Area(focusRect, 600));
                    parameters.setFocusAreas(mylist);
                }
                if (meteringEnabled && parameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> mylist = new ArrayList<>();
                    mylist.add(new Camera.Area(meteringRect, 400));
                    parameters.setMeteringAreas(mylist);
                }
                // Parameters are applied before autoFocus so the new areas take part in this pass.
                camera.setParameters(parameters);
                camera.autoFocus(autoFocusCallback);
                if (focusIndicator != null && cameraParams.isFocusOnAnimation()) {
                    // An animation that is still running is cancelled, so a quick second tap
                    // starts again at the new spot.
                    if (focusAnimatorSet != null
                            && focusAnimatorSet.isRunning()) {
                        focusAnimatorSet.cancel();
                    }
                    // Timeline: scale 1.5 to 1 together with a fade-in over 500 ms, full
                    // visibility held for 1000 ms, then a fade-out over 100 ms.
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(
                            focusIndicator, "scaleX", new float[] { 1.5F, 1.0F });
                    anim1.setDuration(500L);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(
                            focusIndicator, "scaleY", new float[] { 1.5F, 1.0F });
                    anim2.setDuration(500L);
                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(
                            focusIndicator, "alpha", new float[] { 0.0F, 1.0F });
                    anim3.setDuration(500L);
                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(
                            focusIndicator, "alpha", new float[] { 1.0F, 1.0F });
                    anim4.setDuration(1000L);
                    ObjectAnimator anim5 = ObjectAnimator.ofFloat(
                            focusIndicator, "alpha", new float[] { 1.0F, 0.0F });
                    anim5.setDuration(100L);
                    focusAnimatorSet = new AnimatorSet();
                    // Takes the raw tap in view pixels, not the mapped focus values.
                    focusAnimatorSet.addListener(new FocusAnimationListener(
                            this, x, y));
                    focusAnimatorSet.setInterpolator(new LinearInterpolator());
                    focusAnimatorSet.play(anim1).with(anim2);
                    focusAnimatorSet.play(anim2).with(anim3);
                    focusAnimatorSet.play(anim4).after(anim3);
                    focusAnimatorSet.play(anim5).after(anim4);
                    focusAnimatorSet.start();
                }
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public final void releaseIfPending() {
        // Releases only after a started preview, clearing the flag first.
        if (previewing) {
            previewing = false;
            releaseCamera();
        }
    }

    /**
     * 开启预览
     */
    public final boolean startPreview() {
        if (camera != null) {
            try {
                // If binding the texture fails, this is logged and startPreview is still
                // attempted; previewing ends true only if startPreview does not throw.
                try {
                    camera.setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    LeLog.e("设置摄像头预览View失败",e);
                }
                camera.startPreview();
                previewing = true;
            } catch (Exception ex) {
                previewing = false;
                LeLog.e("打开摄像头失败", ex);
                ex.printStackTrace();
            }
        } else {
            LeLog.d("没有获取到摄像头");
            previewing = false;
        }
        return previewing;
    }

    public final void setFocusIndicator(View focusIndicator) {
        this.focusIndicator = focusIndicator;
        // The indicator starts hidden and is shown by the focus animation; the view passed in must
        // be non-null.
        this.focusIndicator.setVisibility(View.GONE);
    }

    /**
     * 释放摄像头
     */
    public final void releaseCamera() {
        // The camera is re-locked and its preview callback dropped, then the device is released
        // through CameraOpener. The field is cleared, so the next startCamera opens a new camera.
        if (camera != null) {
            camera.lock();
            camera.setPreviewCallback(null);
            CameraOpener.getInstance().release();
            LeLog.d("关闭摄像头");
            previewing = false;
            camera = null;
        }
    }

    public final boolean isPreviewing() {
        return previewing;
    }

    /**
     * 获取摄像头分辨率(详细)宽度
     */
    public final int getPreviewWidth() {
        // Width in the sensor's orientation from choosePreviewSize; 0 if startCamera never got
        // that far.
        return previewWidth;
    }

    /**
     * 获取摄像头分辨率(详细)高度
     */
    public final int getPreviewHeight() {
        return previewHeight;
    }

    

}
