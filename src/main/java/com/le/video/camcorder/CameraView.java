/*
 * GLSurfaceView that draws camera frames through a CameraRenderer and forwards settings to it.
 * startLive must come first because it creates the CameraHandler and the renderer. Before it, the
 * size, filter and recording setters fail on a null renderer, and handler messages (0 zoom, 1
 * surface, 3 watermark, 6 zoom level) are dropped. startPreview then needs both setVideoSize and
 * setPreviewSize, resumes the GL thread and draws only when a camera frame arrives. stopPreview
 * pauses rendering, stops the camera and encoders, and queues the remaining teardown on the GL
 * thread.
 */
package com.le.video.camcorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.le.share.streaming.StreamEncoder;

import java.io.FileOutputStream;

import org.cocos2dx.lib.encoder.EglObject;
import org.cocos2dx.lib.encoder.EncoderUtils;

public final class CameraView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, ZoomListener, SurfaceListener
{
  /**
   * Static, so every CameraView shares one clock, and getElapsedTime reads it without needing an
   * instance.
   */
  private static EncoderErrorListener clock = new EncoderErrorListener();

  private EglObject eglContext = null;

  private CameraHandler handler = null;
  private ZoomState zoom;
  private boolean previewing;
  private Camera camera;

  private int previewWidth;
  private int previewHeight;
  private String videoPath;
  CameraRenderer renderer = null;
  private boolean liveMode;

  StreamEncoder videoEncoder = null;
  StreamEncoder audioEncoder = null;

  public static long getElapsedTime()
  {
    return clock.getTimestamp();
  }

  public CameraView(Context paramContext)
  {
    super(paramContext);

    this.liveMode = false;
  }

  /**
   * These static helpers let other classes reach the view's renderer and listeners; each listener
   * dispatch is skipped when that listener is null.
   */
  static void refreshRenderer(CameraView view)
  {
    view.renderer.refresh();
  }

  static void dispatchZoomChanged(CameraView view, int zoom_position)
  {
    if (view.zoomListener != null)
    {
      view.zoomListener.onZoomChanged(zoom_position);
    }
  }

  static void dispatchSurfaceAvailable(CameraView view, SurfaceTexture surface)
  {
    new StringBuilder("onGLSurfaceCreatedListener ").append(view.surfaceListener);
    if (view.surfaceListener != null)
    {
      view.surfaceListener.onSurfaceTextureAvailable(surface);
    }
  }

  static void notifyVideoEncoder(CameraView view)
  {
    if (view.videoEncoder != null)
    {
      StreamEncoder encoder = view.videoEncoder;
    }
  }

  static void dispatchFrameProcessed(CameraView view, int frame)
  {
    if (view.frameListener != null)
    {
      view.frameListener.onFrameProcessed(frame);
    }
  }

  static void notifyAudioEncoder(CameraView view)
  {
    if (view.audioEncoder != null)
    {
      StreamEncoder encoder = view.audioEncoder;
    }
  }

  public static void setup()
  {
  }

  public static void shutdownEncoder()
  {
    EncoderUtils.b();
  }

  public void setBeautyLevel(int beauty_level)
  {
    this.renderer.setBeautyLevel(beauty_level);
  }

  private boolean released = false;
  private boolean stopped = false;
  private int profileWidth;
  private int profileHeight;
  private StreamEncoder recorder = null;
  
  /**
   * The width is rounded to the nearest multiple of 16, with halves going up: 360 becomes (368 >>
   * 4) << 4 = 368, and 720 stays 720. The height is stored unchanged.
   */
  public void setVideoSize(int profile_width,int profile_height)
  {
      // Round the width to a multiple of 16
      profile_width= profile_width+8 >>4<<4;
      this.profileWidth = profile_width;
      this.profileHeight = profile_height;
      this.renderer.setVideoSize(this.profileWidth, this.profileHeight);
  }

  public void setWatermark(Bitmap mark)
  {
    if (this.handler!=null){
      this.handler.sendMessage(this.handler.obtainMessage(3, mark));
    }
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface)
  {
    // Captures the EGL context current on the calling thread, then posts the surface to the
    // handler as message 1.
    this.eglContext = EglObject.eglGetCurrentContext();

    if (this.handler != null)
    {
      this.handler.sendMessage(this.handler.obtainMessage(1, surface));
    }
  }

  /**
   * Returns at once if already previewing. Zoom counts as supported only if the camera reports it
   * and gives a max zoom above 0, and with a null camera no zoom state is created. onResume
   * restarts the GL thread before previewing is set.
   */
  public void startPreview(Camera camera) throws Exception
  {
    if (this.previewing)
      return;

    // Zero means setVideoSize was never called, since the fields default to 0; the preview check
    // below likewise needs setPreviewSize.
    if ((this.profileWidth == 0) || (this.profileHeight == 0))
    {
      throw new Exception("Profile size must be set before startPreview!");
    }

    if ((this.previewWidth == 0) || (this.previewHeight == 0))
    {
      throw new Exception("Camera preview size must be set before startPreview!");
    }
    
    this.camera = camera;
    if (this.camera != null)
    {
      this.zoom = new ZoomState((byte) 0);
      Camera.Parameters parameters = this.camera.getParameters();
      this.zoom.supported = parameters.isZoomSupported();

      if (this.zoom.supported)
      {
        this.zoom.maxZoom = parameters.getMaxZoom();

        if (this.zoom.maxZoom == 0)
        {
          this.zoom.supported = false;
        }
      }
    }
    onResume();
    
    this.previewing = true;
  }

  /**
   * Does nothing unless previewing. Rendering is paused first, then the camera preview and
   * encoders stop, and StopPreviewTask is queued to run on the GL thread. previewing is cleared
   * last so startPreview can run again.
   */
  public void stopPreview()
  {
    if (!this.previewing) {
      return;
    }

    // Stop repainting
    onPause();


    // Stop the camera preview
    if (camera != null)
    {
        camera.stopPreview();
    }



    // Stop the actual encoders
    this.renderer.stopEncoders();

    // Run the stop task on the GL thread
    queueEvent(new StopPreviewTask(this));

    this.renderer.onPreviewStopped();
    this.previewing = false;

  }
  
  public void setSmoothLevel(int smooth_level)
  {
    this.renderer.setSmoothLevel(smooth_level);
  }

  public void setBrightness(int brightness)
  {
    this.renderer.setBrightness(brightness);
  }

  public void pauseRendering()
  {
    this.renderer.pause();
  }

  public void setFilter(FilterType filter)
  {
      this.renderer.setFilter(filter);
  }

  public void setPreviewSize(int preview_width,int preview_height)
  {
    this.previewWidth = preview_width;
    this.previewHeight = preview_height;
      this.renderer.setPreviewSize(this.previewWidth, this.previewHeight);
  }

  @Override
  public void onZoomChanged(int zoom_position)
  {
    if (this.handler != null)
    {
      this.handler.sendMessage(this.handler.obtainMessage(0, Integer.valueOf(zoom_position)));
    }
  }

  @Override
  public void onFrameAvailable(SurfaceTexture st)
  {
        // Because startLive sets RENDERMODE_WHEN_DIRTY, draws happen only when requested, and each
        // new camera frame requests one.
        requestRender();
  }

  FrameListener frameListener=null;
  SurfaceListener surfaceListener;
  ZoomListener zoomListener = null;
  
  public final void setZoomListener(ZoomListener listener)
  {
    this.zoomListener = listener;
    // Also hands this view to the shared static clock as its listener.
    clock.setListener(this);
  }

  public final void setFrameListener(FrameListener listener)
  {
    this.frameListener = listener;
  }

  public final void setSurfaceListener(SurfaceListener listener)
  {
      this.surfaceListener = listener;
  }

  public final void startRecording(FileOutputStream fos)
  {
      renderer.setOutputStream(fos);
      renderer.setRecording(true);
  }

  public final void stopRecording()
  {
    renderer.setRecording(false);
  }

  public final void release() {
    renderer.release();
  }

  public void setZoomLevel(int zoom_level)
  {
    if (this.handler != null)
    {
      handler.sendMessage(handler.obtainMessage(6, zoom_level));
    }
  }

  /**
   * Selects OpenGL ES 2 before setRenderer, as GLSurfaceView requires, and builds the handler and
   * renderer that the other methods depend on.
   */
  public void startLive(String path)
  {
    setEGLContextClientVersion(2);
    this.liveMode = true;
    this.handler = new CameraHandler(this);
    new StringBuilder("mIsVideoLive ").append(this.liveMode);
    this.previewing = false;
    this.videoPath = path;

    this.renderer = new CameraRenderer(this, videoPath, this.clock, this.liveMode);
    setRenderer(this.renderer);
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }
  
  public final void stopEncoderThreads()
  {
    this.renderer.stopEncoders();
  }

  /**
   * Unlike the other renderer calls, this one tolerates a view on which startLive never ran.
   */
  public final void stopThreads()
  {
    if (renderer != null){
      renderer.stopThreads();
    }
  }

}
