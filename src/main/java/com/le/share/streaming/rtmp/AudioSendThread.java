/*
 * Sender thread that, while the publisher's audio queue is empty, polls it every 50 ms; otherwise
 * it removes one packet per pass under the queue's lock. Only in the streaming status is the
 * packet passed to the native sendaudio, and in any other status it is discarded. A return of 1
 * counts as success and feeds the bitrate meter, while anything else raises the failure count that
 * it shares with the video sender. onOverflow fires once when that count passes 50, and can fire
 * again only after startStreaming clears the reported flag.
 */
package com.le.share.streaming.rtmp;

/**
 * Thread to drain audio packets from the publisher's audio queue and send them
 * to the RTMP server. Only calls sendaudio.
 */
final class AudioSendThread extends Thread
{
  private RtmpPublisher publisher;

  private boolean running = true;

  public AudioSendThread(RtmpPublisher newPublisher)
  {
    publisher = newPublisher;
  }

  public final void stopSending()
  {
    running = false;
    publisher.bitrateMeter.reset();
    try
    {
      // Waits at most one second, so the thread may still be running when this returns.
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
      synchronized (publisher.audioQueue)
      {
        queuecount = publisher.audioQueue.size();
      }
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

      AudioPacket packet = null;
      synchronized (publisher.audioQueue)
      {
        packet = publisher.audioQueue.remove();
      }

      if (publisher.status != RtmpStatus.RTMP_STATUS_STREAMING)
      {
        new StringBuilder("AudioThread: Invalid status ").append(publisher.status);
      }
      else
      {
        int ret = RtmpPublisher.sendaudio(packet.data, packet.length, packet.timestamp);
        publisher.streamStats.addVideoBytes(packet.length);

        if (ret != 1)
        {
          publisher.consecutiveFailures += 1;
        }
        else
        {
          // Track the estimated bitrate
          publisher.bitrateMeter.addSample(packet.length, packet.timestamp);
          publisher.consecutiveFailures = 0;
        }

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
