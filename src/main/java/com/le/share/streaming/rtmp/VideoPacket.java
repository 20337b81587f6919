package com.le.share.streaming.rtmp;

/**
 * Represents a video packet for storing in the RTMP video queue.
 */
final class VideoPacket extends MediaPacket
{
  public boolean keyFrame;

  /**
   * keyframe travels with the payload and is passed to sendvideo.
   */
  public VideoPacket(byte[] data, int size, boolean keyframe, int ts)
  {
    super(data, size, ts);
    keyFrame = keyframe;
  }
}
