package com.le.share.streaming.rtmp;

/**
 * Represents an audio packet for storing in the RTMP audio queue.
 */
final class AudioPacket extends MediaPacket
{
  /**
   * The payload is copied, so the caller may reuse its array afterwards.
   */
  public AudioPacket(byte[] data, int size, int ts)
  {
    super(data, size, ts);
  }
}
