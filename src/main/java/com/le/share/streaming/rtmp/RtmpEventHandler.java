/*
 * Runs every RTMP control and send request on one Looper thread by dispatching on the message
 * code: 0 connects to the stream name in msg.obj, 1 closes, 2 starts streaming, 3 stops it, and 4
 * and 5 send an EncodedFrame as audio or video. Because messages are handled one at a time,
 * connect, start, stop and sends never overlap. Each status change goes through
 * RtmpPublisher.updateStatus and is followed by a listener callback when a listener is set.
 */
package com.le.share.streaming.rtmp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.le.common.util.Tracer;

import java.util.Timer;

public final class RtmpEventHandler extends Handler
{
  RtmpPublisher publisher;

  public RtmpEventHandler(RtmpPublisher publisher, Looper looper)
  {
    super(looper);
    this.publisher = publisher;
  }

  /**
   * Returns true only when the publisher is connected, has an encoder and no stop was requested.
   * stopRequested is checked both before and after encoder.start, so a stop that arrives while the
   * encoder starts rolls back to connected and disconnects. The reported flag is cleared first so
   * a new session can raise onOverflow again.
   */
  private boolean startStreaming()
  {
    if (publisher.status != RtmpStatus.RTMP_STATUS_CONNECTED)
    {
      return false;
    }

    synchronized (publisher.errorLock)
    {
      publisher.reported = false;
    }

    if (publisher.encoder == null)
    {
      return false;
    }
    
    new StringBuilder("handleStartStreaming0 mStopRequest ").append(publisher.stopRequested);
    
    if (publisher.stopRequested)
    {
      RtmpPublisher.disconnectPublisher(publisher);
      return false;
    }
    

    try
    {
      // Start the encoder
      publisher.encoder.start();
      RtmpPublisher.updateStatus(publisher, RtmpStatus.RTMP_STATUS_STREAMING);
      publisher.sessionTimer.start();
      String.format("%.3f", Float.valueOf(publisher.sessionTimer.getElapsedMillis() * 0.001F));
      Tracer.trace();
      Tracer.trace();
      new StringBuilder("handleStartStreaming1 mStopRequest ").append(publisher.stopRequested);

      if (publisher.stopRequested)
      {
        publisher.encoder.stop();
        RtmpPublisher.updateStatus(publisher, RtmpStatus.RTMP_STATUS_CONNECTED);
        RtmpPublisher.disconnectPublisher(publisher);
        return false;
      }

      // Create a timer task for regular stats reporting.
      publisher.statsTimer = new Timer();
      // HeartbeatTask runs first after one statsInterval and then every statsInterval on the
      // Timer's own thread; the counters are reset here so the first report covers only this
      // session.
      publisher.statsTimer.scheduleAtFixedRate(new HeartbeatTask(this), RtmpPublisher.statsInterval, RtmpPublisher.statsInterval);
      publisher.streamStats.reset();
      return true;
    }
    catch (Exception e)
    {
      publisher.handleError();
    }
    return false;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);

    switch (msg.what)
    {
      case 0:
        String streamName = (String) msg.obj;


        // A return of 0 means connected; any other value sets the closed status and reports false
        // to the listener.
        int ret = RtmpPublisher.rtmpconnect(streamName);
        boolean result = true;
        if (ret != 0)
        {
          result = false;
          new StringBuilder("connecting to ").append(streamName).append(" failed!");
        }

        if (result)
        {
          RtmpPublisher.updateStatus(publisher, RtmpStatus.RTMP_STATUS_CONNECTED);
        }
        else
        {
          RtmpPublisher.updateStatus(publisher, RtmpStatus.RTMP_STATUS_CLOSED);
        }

        if (publisher.listener != null)
          publisher.listener.onRecording(result);
        break;

      case 1: // disconnect from RTMP server
        RtmpPublisher.rtmpclose();
        RtmpPublisher.updateStatus(publisher, RtmpStatus.RTMP_STATUS_CLOSED);
        if (publisher.listener != null)
          publisher.listener.onConnected();
        break;

      case 2:
        boolean bStart = startStreaming();
        if (publisher.listener != null)
          publisher.listener.onStreaming(bStart);
        break;

      case 3: // stop streaming

        if (publisher.status == RtmpStatus.RTMP_STATUS_STREAMING)
        {
          publisher.encoder.stop();
          RtmpPublisher.updateStatus(publisher, RtmpStatus.RTMP_STATUS_CONNECTED);

          // Stop the regular stats reporting
          if (publisher.statsTimer != null)
          {
            publisher.statsTimer.cancel();
            publisher.statsTimer = null;
          }
        }

        if (publisher.listener != null)
          publisher.listener.onDisconnected();
        break;


      case 4: // send audio
        EncodedFrame p = (EncodedFrame) msg.obj;
        RtmpPublisher.sendAudioPacket(publisher, p);
        break;

      case 5: // send video
        // Reuses p declared in case 4, which stays in scope across the whole switch block.
        p = (EncodedFrame) msg.obj;
        RtmpPublisher.sendVideoPacket(publisher, p);
        break;
    }
  }
}
