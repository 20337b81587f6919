/*
 * Loading the class allocates one discarded list; init only forces that load.
 */
package com.le.share.streaming.rtmp;

import java.util.LinkedList;

public final class RtmpUtils
{
  static
  {
    new LinkedList();
  }

  public static void init()
  {
  }
}
