package com.le.share.streaming.rtmp;

/**
 * Simple holder for a scale factor.
 */
final class ScaleHolder
{
  public float scale = 1f;

  private ScaleHolder()
  {
  }

  /**
   * The byte argument is ignored; scale always starts at 1.
   */
  ScaleHolder(byte unused)
  {
    this();
  }
}
