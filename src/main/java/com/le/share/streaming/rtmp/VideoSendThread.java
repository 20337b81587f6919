package com.le.share.streaming.rtmp;

/**
 * Thread to drain video packets from the publisher's video queue and send them
 * to the RTMP server. Only calls sendvideo.
 */
final class VideoSendThread extends Thread
{
  private RtmpPublisher publisher;

  private boolean running = true;

  public VideoSendThread(RtmpPublisher streamer)
  {
    publisher = streamer;
  }

  /**
   * Clears the flag and waits at most one second for the loop to end; the thread may still be
   * running afterwards.
   */
  public final void stopSending()
  {
    running = false;
    publisher.bitrateMeter.reset();
    try
    {
      join(1000);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public final void run()
  {
    super.run();
    while (running)
    {
      int queuecount = 0;
      synchronized (publisher.videoQueue)
      {
        queuecount = publisher.videoQueue.size();
      }
      // While the queue is empty the loop polls every 50 ms rather than blocking.
      if (queuecount <= 0)
      {
        try
        {
          Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        continue;
      }

      VideoPacket packet = null;
      synchronized (publisher.videoQueue)
      {
        // The size above was read under a separate lock, so emptiness is checked again before
        // remove.
        if (publisher.videoQueue.isEmpty())
        {
          continue;
        }
        packet = publisher.videoQueue.remove();
      }

      // A packet taken while not streaming is dropped, not put back.
      if (publisher.status != RtmpStatus.RTMP_STATUS_STREAMING)
      {
        new StringBuilder("VideoThread: Invalid status ").append(publisher.status);
      }
      else
      {
        int ret = RtmpPublisher.sendvideo(packet.data, packet.length,
            packet.keyFrame, packet.timestamp);

        publisher.streamStats.addVideoBytes(packet.length);

        // Only a return of 1 counts as sent; any other value extends the failure streak.
        if (ret != 1)
        {
          publisher.consecutiveFailures += 1;
        }
        else
        {
          // Track the estimated bitrate
          publisher.bitrateMeter.addSample(packet.length, packet.timestamp);
          // Only frames that were sent feed the bitrate estimate.
          publisher.bitrateMeter.markVideoFrame(packet.timestamp);

          // We successfully sent the packet, so reset consecutive failure count
          publisher.consecutiveFailures = 0;
        }

        // reported is cleared when streaming starts, so onOverflow fires at most once per session.
        synchronized (publisher.errorLock)
        {
          // If we haven't reported an error and there are too many
          // failures, do so now.
          if (publisher.consecutiveFailures > 50 && publisher.listener != null &&
              !publisher.reported)
          {
            publisher.listener.onOverflow();
            publisher.reported = true;
          }
        }
      }
    }
  }
}
