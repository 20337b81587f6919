/*
 * Keeps five int counters: frames, audio bytes, video bytes, dropped bytes and drops. Each is read
 * and written only inside methods synchronized on the instance, so a sender thread and a reporting
 * thread see whole updates, and reset zeroes all five under one lock.
 */
package com.le.share.streaming.rtmp;

/**
 * Thread-safe class for recording packet transmission statistics.
 */
public final class PacketStats
{
  private int frameCount = 0;
  /**
   * Byte totals are int, so they wrap negative once they pass Integer.MAX_VALUE bytes, about 2 GB.
   */
  private int audioBytes = 0;
  private int videoBytes = 0;
  private int droppedBytes = 0;
  private int dropCount = 0;

  public final synchronized void reset()
  {
    this.frameCount = 0;
    this.audioBytes = 0;
    this.videoBytes = 0;
    this.droppedBytes = 0;
    this.dropCount = 0;
  }

  public final synchronized void addAudioBytes(int size)
  {
    this.audioBytes += size;
  }

  public final synchronized void incrementFrameCount()
  {
    this.frameCount += 1;
  }

  public final synchronized void addVideoBytes(int size)
  {
    this.videoBytes += size;
  }

  public final synchronized void incrementDropCount()
  {
    this.dropCount += 1;
  }

  public final synchronized void addDroppedBytes(int size)
  {
    this.droppedBytes += size;
  }

  public final synchronized int getFrameCount()
  {
    return this.frameCount;
  }

  public final synchronized int getAudioBytes()
  {
    return this.audioBytes;
  }

  public final synchronized int getVideoBytes()
  {
    return this.videoBytes;
  }

  public final synchronized int getDroppedBytes()
  {
    return this.droppedBytes;
  }

  public final synchronized int getDropCount()
  {
    return this.dropCount;
  }
}
