/*
 * Callback receiving a zoom position; CameraView both implements it and forwards to one.
 */
package com.le.video.camcorder;

public abstract interface ZoomListener
{
  public abstract void onZoomChanged(int paramInt);
}
