package com.le.share.streaming.rtmp;

/**
 * Base class for media packets queued for sending over RTMP.
 * Holds a copy of the payload along with its length and timestamp.
 */
abstract class MediaPacket
{
  public byte[] data;
  public int length;
  public int timestamp;

  /**
   * Copies the first size bytes; input must hold at least that many or arraycopy throws.
   */
  public MediaPacket(byte[] input, int size, int ts)
  {
    data = new byte[size];
    System.arraycopy(input, 0, data, 0, size);
    length = size;
    timestamp = ts;
  }
}
