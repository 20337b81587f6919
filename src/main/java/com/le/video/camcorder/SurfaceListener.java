/*
 * Callback through which CameraView passes on a newly available SurfaceTexture.
 */
package com.le.video.camcorder;

import android.graphics.SurfaceTexture;

public abstract interface SurfaceListener
{
  public abstract void onSurfaceTextureAvailable(SurfaceTexture paramSurfaceTexture);
}
