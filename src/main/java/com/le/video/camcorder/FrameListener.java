/*
 * Callback CameraView invokes with an int frame value after processing.
 */
package com.le.video.camcorder;

public abstract interface FrameListener
{
  public abstract void onFrameProcessed(int paramInt);
}
