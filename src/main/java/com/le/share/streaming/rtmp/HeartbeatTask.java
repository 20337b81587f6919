package com.le.share.streaming.rtmp;

import java.util.TimerTask;

/**
 * Timer task that periodically triggers the publisher's stats report.
 */
final class HeartbeatTask extends TimerTask
{
  private RtmpEventHandler handler;

  HeartbeatTask(RtmpEventHandler handler)
  {
    this.handler = handler;
  }

  /**
   * Runs on the Timer's own thread, not on the handler's looper.
   */
  @Override
  public final void run()
  {
    RtmpPublisher.reportStats(handler.publisher);
  }
}
