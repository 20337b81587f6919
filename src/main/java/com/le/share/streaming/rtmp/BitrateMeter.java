/*
 * Keeps sliding-window estimates of bit rate and frame rate from timestamped samples. addBytes
 * queues a (bytes, time) sample and keeps a running byte total. Once the oldest queued sample is
 * at least windowMs old, it evicts one sample and recomputes the bit rate. addFrame does the same
 * for frames with a fixed 3000 ms window. Results go to static fields shared by every instance,
 * and all methods synchronize on the instance.
 */
package com.le.share.streaming.rtmp;

import java.util.LinkedList;

public final class BitrateMeter
{
    /**
     * Static, so the value is shared by all instances rather than kept per meter.
     */
    private static long lastFrameRate;
    private static long lastBitrate;
    private int frameCount = 0;
    private int byteCount = 0;
    private int windowMs = 5000;
    private LinkedList byteWindow = new LinkedList();
    private LinkedList frameWindow = new LinkedList();

    public BitrateMeter()
    {
    }

	public synchronized void reset()
	{
        lastBitrate = 0L;
        byteWindow.clear();
        frameWindow.clear();
        lastFrameRate = 0L;
	}


    public synchronized void addBytes(int bytes, long timeMs)
    {
        TimedSample sample = new TimedSample(bytes, timeMs);
        if(!byteWindow.isEmpty())
        {
            TimedSample toRemove = (TimedSample)byteWindow.getFirst();
            // Elapsed time is measured from the oldest sample still in the window.
            long elapsedMs = timeMs - toRemove.timestamp;
            if(elapsedMs < windowMs)
            {
                byteWindow.addLast(sample);
                byteCount += bytes;
                return;
            }
            // Only one sample is evicted per call, so after a gap the window can still span more
            // than windowMs.
            byteWindow.addLast(sample);
            byteCount += bytes;
            byteCount -= toRemove.size;
            byteWindow.removeFirst();
            // Bits per second over the window: 62500 bytes over 5000 ms gives 62500 * 8 / 5 =
            // 100000.
            lastBitrate = (long)((byteCount << 3) / ((double)elapsedMs / 1000D));
        } else
        if(timeMs < windowMs)
        {
            byteWindow.addLast(sample);
            byteCount += bytes;
        } else
        {
            byteWindow.addLast(sample);
            byteCount += bytes;
            lastBitrate = (long)((byteCount << 3) / ((double)timeMs / 1000D));
            return;
        }
        return;
    }

    public synchronized void addFrame(long timeMs)
    {
        TimedSample sample = new TimedSample(1, timeMs);
        if(!frameWindow.isEmpty())
        {
            long elapsedMs = timeMs - ((TimedSample)frameWindow.getFirst()).timestamp;
            // Frames use a fixed 3000 ms window; windowMs is not consulted here.
            if(elapsedMs < 3000L)
            {
                frameWindow.addLast(sample);
                frameCount++;
                return;
            }
            frameWindow.addLast(sample);
            frameWindow.removeFirst();
            // For example, 90 frames over 3000 ms gives 30 per second.
            lastFrameRate = (long)((double)frameCount / ((double)elapsedMs / 1000D));
        } else
        if(timeMs < 3000L)
        {
            frameWindow.addLast(sample);
            frameCount++;
        } else
        {
            frameWindow.addLast(sample);
            frameCount++;
            lastFrameRate = (long)((double)frameCount / ((double)timeMs / 1000D));
            return;
        }
        return;
    }

}
