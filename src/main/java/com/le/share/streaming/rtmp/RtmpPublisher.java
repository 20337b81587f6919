/*
 * Drives one RTMP session through native methods: connecting, opening audio and video tracks,
 * sending frames and closing. Public calls check status (CLOSED, CONNECTING, CONNECTED, STREAMING,
 * CLOSING) and post numbered messages to an RtmpEventHandler on a private HandlerThread: connect
 * posts 0 with the URL, disconnect posts 1, startStreaming posts 2, stopStreaming posts 3, and the
 * stats helpers post 4 and 5. While maxDelay is 0, sendAudio and sendVideo call the native senders
 * directly and count failures. After setMaxDelay, frames are appended to audioQueue and videoQueue
 * instead, and those queues are purged when they span more than maxDelay ms. Status changes and
 * sends hold the instance monitor, while each queue is guarded by its own monitor.
 */
package com.le.share.streaming.rtmp;

import android.content.Context;
import android.hardware.Camera;
import android.os.HandlerThread;

import com.common.stats.session.timer.SessionTimer;
import com.le.common.log.LogConfig;
import com.le.common.log.StatsLog;
import com.le.share.streaming.AudioConfig;
import com.le.share.streaming.Encoder;
import com.le.share.streaming.Streamer;
import com.le.share.streaming.VideoSource;
import com.le.video.camcorder.CameraView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

public class RtmpPublisher {
    /**
     * Divisor for the logged byte rate: 400000 total bytes gives 20.
     */
    static int statsInterval = 20000;
    private Streamer streamer;
    private Encoder encoder;
    private VideoSource videoSource;
    private VideoSendThread videoSender;
    private AudioSendThread audioSender;
    private HandlerThread handlerThread = null;
    private RtmpEventHandler handler = null;
    /**
     * Shared clock: AdtsReader sets it per audio frame, and H264Packetizer reads it as the video
     * pts.
     */
    private long timestamp = 0;
    BitrateMeter bitrateMeter = new BitrateMeter();
    LinkedList videoQueue = new LinkedList();
    LinkedList audioQueue = new LinkedList();
    private ScaleHolder gain = new ScaleHolder();
    SessionTimer sessionTimer = new SessionTimer();
    PacketStats streamStats = new PacketStats();
    Object errorLock = new Object();
    boolean reported = false;
    Timer statsTimer = null;
    /**
     * Reset by every successful native send. More than 50 failures in a row make onOverflow fire
     * once, guarded by reported.
     */
    int consecutiveFailures;
    /**
     * 0 means send directly. setMaxDelay sets it to 1000, which switches both send paths to
     * queueing.
     */
    private int maxDelay;
    boolean stopRequested;
    RtmpStatus status = RtmpStatus.RTMP_STATUS_CLOSED;
    StreamListener listener = null;

    static native int rtmpconnect(String url);

    static native void rtmpclose();

    static native int sendvideo(byte data[], int length, boolean keyFrame, int pts);

    static native int sendaudio(byte data[], int length, int pts);

    private static native void openvideo(byte sps[], int spsLength, byte pps[], int ppsLength);

    private static native void openaudio(int sampleRate, int bits, int profile);

    public RtmpPublisher() {
        timestamp = 0L;
        consecutiveFailures = 0;
        maxDelay = 0;
        encoder = null;
        // The handler runs on this thread's looper, so messages posted from any thread are handled
        // in order on that one thread.
        handlerThread = new HandlerThread("RtmpPublisher thread");
        handlerThread.start();
        handler = new RtmpEventHandler(this, handlerThread.getLooper());
        stopRequested = false;
    }

    /**
     * Totals the packet count and bytes under the videoQueue lock, then posts message 4 with the
     * delay. dispatchVideoStats is what hands such a StatsInfo to the listener.
     */
    private void postVideoStats(int delay) {
        int n = 0;
        long b = 0L;
        synchronized (videoQueue) {
            MediaPacket p;
            // The loop's update clause runs after each body, so each packet's length is added
            // exactly once.
            for (Iterator iterator = videoQueue.iterator(); iterator.hasNext(); b += p.length) {
                p = (MediaPacket) iterator.next();
                n++;
            }

        }
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(4, new StatsInfo(n, b, delay)));
    }

    static void dispatchVideoStats(RtmpPublisher publisher, StatsInfo info) {
        if (publisher.listener != null) {
            publisher.listener.onVideoStats(info.count, info.bytes, info.delay);
        }
    }

    static void updateStatus(RtmpPublisher publisher, RtmpStatus newStatus) {
        publisher.setStatus(newStatus);
    }

    /**
     * Callers are synchronized methods on the same instance, so this re-enters their monitor.
     */
    private synchronized void setStatus(RtmpStatus s) {
        (new StringBuilder("setStatus: status from  ")).append(status).append("  to  ").append(s);
        (new StringBuilder("setStatus: status from  ")).append(status).append("  to  ").append(s);
        RtmpLog.log();
        status = s;
    }

    public static void setLogEnabled(boolean enabled) {
        LogConfig.setEnabled(enabled);
    }


    private void postAudioStats(int delay) {
        int n = 0;
        long b = 0L;
        synchronized (audioQueue) {
            MediaPacket p;
            for (Iterator iterator = audioQueue.iterator(); iterator.hasNext(); b += p.length) {
                p = (MediaPacket) iterator.next();
                n++;
            }

        }
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(5, new StatsInfo(n, b, delay)));
    }

    static void dispatchAudioStats(RtmpPublisher publisher, StatsInfo info) {
        if (publisher.listener != null) {
            publisher.listener.onAudioStats(info.count, info.bytes, info.delay);
        }
    }

    static void clearStopRequested(RtmpPublisher publisher) {
        publisher.stopRequested = false;
    }

    /**
     * Does nothing unless STREAMING. Otherwise it snapshots the counters, sums each queue's bytes
     * under that queue's lock, logs the values, then resets streamStats so each report covers one
     * interval.
     */
    static void reportStats(RtmpPublisher publisher) {
        if (publisher.status == RtmpStatus.RTMP_STATUS_STREAMING) {
            int frameCount = publisher.streamStats.getFrameCount();
            int dropCount = publisher.streamStats.getDropCount();
            int videoQueueSize;
            int audioQueueBytes;
            int videoQueueBytes;
            synchronized (publisher.videoQueue) {
                videoQueueSize = publisher.videoQueue.size();
                audioQueueBytes = 0;
                videoQueueBytes = 0;
                for (Object item : publisher.videoQueue) {
                    videoQueueBytes += ((MediaPacket) item).length;
                }
            }
            synchronized (publisher.audioQueue) {
                for (Object item : publisher.audioQueue) {
                    audioQueueBytes += ((MediaPacket) item).length;
                }
            }
            int byteRate = publisher.streamStats.getTotalBytes() / statsInterval;
            int audioBytes = publisher.streamStats.getAudioBytes();
            int droppedBytes = publisher.streamStats.getDroppedBytes();
            String frameCountText = "" + frameCount;
            StatsLog.log();
            String dropCountText = "" + dropCount;
            StatsLog.log();
            String videoQueueSizeText = "" + videoQueueSize;
            StatsLog.log();
            String videoQueueBytesText = "" + videoQueueBytes;
            StatsLog.log();
            String audioQueueBytesText = "" + audioQueueBytes;
            StatsLog.log();
            String byteRateText = "" + byteRate;
            StatsLog.log();
            String audioBytesText = "" + audioBytes;
            StatsLog.log();
            String droppedBytesText = "" + droppedBytes;
            StatsLog.log();
            publisher.streamStats.reset();
        }
    }

    /**
     * Acts only from CONNECTED or STREAMING. Senders are stopped before their queues are cleared,
     * and the native close is left to the handler via message 1. In any other state the call is
     * ignored.
     */
    public synchronized void disconnect() {
        if (status == RtmpStatus.RTMP_STATUS_CONNECTED || status == RtmpStatus.RTMP_STATUS_STREAMING) {
            if (videoSender != null) {
                videoSender.stopSending();
                videoSender = null;
            }
            synchronized (videoQueue) {
                videoQueue.clear();
            }
            if (audioSender != null) {
                audioSender.stopSending();
                audioSender = null;
            }
            synchronized (audioQueue) {
                audioQueue.clear();
            }
            setStatus(RtmpStatus.RTMP_STATUS_CLOSING);
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        } else {
            (new StringBuilder("disconnect: Invalid status ")).append(status);
        }
    }

    /**
     * Maps status to 0..4. startEncoding requires 0, which is CLOSED.
     */
    private synchronized int getStatusIndex() {
        switch (status) {
            case RTMP_STATUS_CLOSED:
                return 0;

            case RTMP_STATUS_CONNECTING:
                return 1;

            case RTMP_STATUS_CONNECTED:
                return 2;

            case RTMP_STATUS_CLOSING:
                return 3;

            case RTMP_STATUS_STREAMING:
                return 4;
        }
        return -1;
    }

    public void setVolume(float value) {
        gain.scale = value;
    }

    /**
     * Valid only when CONNECTED or STREAMING. Each call starts a new AudioSendThread before the
     * native track is opened.
     */
    public synchronized void openAudio(int audioConfig, int rate) {
        if (status == RtmpStatus.RTMP_STATUS_STREAMING || status ==  RtmpStatus.RTMP_STATUS_CONNECTED) {
            audioSender = new AudioSendThread(this);
            audioSender.start();
            // Argument order matters: audioConfig becomes the native sample rate, 16 the bit
            // depth, and rate the profile.
            openaudio(audioConfig, 16, rate);
        } else {
            (new StringBuilder("openAudio: Invalid status ")).append(status);
        }
    }

    public void setTimestamp(long stamp) {
        timestamp = stamp;
    }

    /**
     * Runs only while CLOSED; otherwise it returns silently. It builds a Streamer with this
     * publisher, the camera, the context and a fixed AudioConfig(44100, 64000), then prepares
     * whichever encoders exist.
     */
    public void startEncoding(Context context, Camera camera, CameraView preview, int smoothLevel) {
        int state = getStatusIndex();
        if (state != 0)
            return;
        AudioConfig config = new AudioConfig(44100, 64000);
        preview.setSmoothLevel(smoothLevel);
        streamer = Streamer.newInstance().setCamera(camera).
                setContext(context).setPublisher(this).enableVideo().enableAudio().setAudioConfig(config);
        encoder = streamer.getEncoder();
        if (encoder.getVideoEncoder() != null) {
			encoder.getVideoEncoder().prepare();
			encoder.getVideoEncoder().setPreview(preview);
		}
        if (encoder.getAudioEncoder() != null)
            encoder.getAudioEncoder().prepare();
    }

    public void setVideoSource(VideoSource source) {
        videoSource = source;
    }

    public void setListener(StreamListener listener){
        this.listener = listener;
    }

    /**
     * Repeated calls while CONNECTING or CONNECTED are ignored. Only CLOSED moves to CONNECTING
     * and posts message 0 with the URL.
     */
    public synchronized void connect(String url) {
        if (status == RtmpStatus.RTMP_STATUS_CONNECTING) {
            RtmpLog.log();
            return;
        }
        if (status == RtmpStatus.RTMP_STATUS_CONNECTED)
            return;
        if (status != RtmpStatus.RTMP_STATUS_CLOSED) {
            (new StringBuilder("connect: Invalid status ")).append(status);
            (new StringBuilder("connect: Invalid status ")).append(status);
            RtmpLog.log();
            return;
        }
        setStatus(RtmpStatus.RTMP_STATUS_CONNECTING);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, url));
        }
    }

    public synchronized void sendAudio(byte data[], int length, int pts) {
        int result;
        // Outside STREAMING the frame is dropped and the bitrate meter is reset.
        if (status != RtmpStatus.RTMP_STATUS_STREAMING) {
            (new StringBuilder("sendAudio: Invalid status ")).append(status);
            bitrateMeter.reset();
            return;
        }
        (new StringBuilder("sendAudio: audioTimeStamp ")).append(pts);
        RtmpLog.log();
        if (maxDelay != 0) {
            synchronized (audioQueue) {
                // With more than one packet queued, a new pts more than maxDelay past the oldest
                // purges the queue. For example, a head at 2000 and a new frame at 3100 give 1100
                // > 1000, so every queued byte is counted as dropped before this frame is added.
                if (audioQueue.size() > 1) {
                    result = pts - ((AudioPacket) audioQueue.element()).timestamp;
                    if (result > maxDelay) {
                        (new StringBuilder("Audio delay ")).append(result).append("ms is too large! Purging the queue!");
                        postAudioStats(result);
                        MediaPacket p;
                        for (Iterator iterator = audioQueue.iterator(); iterator.hasNext(); streamStats.addDroppedBytes(p.length))
                            p = (MediaPacket) iterator.next();

                        audioQueue.clear();
                    }
                }
                audioQueue.add(new AudioPacket(data, length, pts));
            }
        } else {
            result = sendaudio(data, length, pts);
            // The native sender's result 1 is treated as success; any other value counts as a
            // failure.
            if (result != 1) {
                consecutiveFailures++;
            } else {
                consecutiveFailures = 0;
                bitrateMeter.addBytes(length, pts);
            }
            synchronized (errorLock) {
                // The 51st consecutive failure is the first to trigger onOverflow, and it fires
                // only once while reported stays true.
                if (consecutiveFailures > 50 && listener != null && !reported) {
                    listener.onOverflow();
                    reported = true;
                }
            }
        }
    }

    public synchronized void sendVideo(byte data[], int length, boolean keyFrame, int pts) {
        long frameTime;
        int result = 0;
        if (status != RtmpStatus.RTMP_STATUS_STREAMING) {
            (new StringBuilder("sendVideo: Invalid status ")).append(status);
            bitrateMeter.reset();
            return;
        }
        frameTime = pts;
        // Input mode 2 takes its timestamps from the video source
        if (encoder.getVideoEncoder().getInputMode() == 2) {
            frameTime = videoSource.getTimestamp();
            (new StringBuilder("sendVideo: videoTimeStamp ")).append(frameTime);
            (new StringBuilder("sendVideo: videoTimeStamp ")).append(frameTime);
            RtmpLog.log();
        } else {
            frameTime = pts;
        }
        if (maxDelay != 0) {
            synchronized (videoQueue) {
                if (videoQueue.size() > 1) {
                    result = (int) (frameTime - ((VideoPacket) videoQueue.element()).timestamp);
                    // A purge waits for a key frame, so the surviving queue starts with that key
                    // frame.
                    if (result > maxDelay && keyFrame) {
                        (new StringBuilder("Video delay ")).append(result).append("ms is too large! Purging the queue!");
                        postVideoStats(result);
                        streamStats.addAudioBytes(videoQueue.size());
                        MediaPacket p;
                        for (Iterator iterator = videoQueue.iterator(); iterator.hasNext(); streamStats.addDroppedBytes(p.length))
                            p = (MediaPacket) iterator.next();

                        // Counts purge events, not dropped frames.
                        streamStats.incrementDropCount();
                        videoQueue.clear();
                    }
                }
                videoQueue.add(new VideoPacket(data, length, keyFrame, (int) frameTime));
                streamStats.incrementFrameCount();
            }
        } else {

            result = sendvideo(data, length, keyFrame, (int) frameTime);
            if (result != 1) {
                consecutiveFailures++;
            } else {
                // The meter is fed pts even when frameTime came from the video source.
                bitrateMeter.addBytes(length, pts);
                bitrateMeter.addFrame(pts);
                consecutiveFailures = 0;
            }
            synchronized (errorLock) {
                if (consecutiveFailures > 50 && listener != null && !reported) {
                    listener.onOverflow();
                    reported = true;
                }
            }

        }
    }

    /**
     * Valid only when CONNECTED or STREAMING. H264Packetizer calls this from start() and for every
     * SPS/PPS unit, and each call starts another VideoSendThread.
     */
    public synchronized void openVideo(byte sps[], int spsLength, byte pps[], int ppsLength) {
        if (status == RtmpStatus.RTMP_STATUS_STREAMING || status == RtmpStatus.RTMP_STATUS_CONNECTED) {
            videoSender = new VideoSendThread(this);
            videoSender.start();
            openvideo(sps, spsLength, pps, ppsLength);
        } else {
            (new StringBuilder("openVideo: Invalid status ")).append(status);
        }
    }

    /**
     * Valid only from CONNECTED. It starts the session timer and leaves the transition to the
     * handler via message 2.
     */
    public void startStreaming() {
        if (status != RtmpStatus.RTMP_STATUS_CONNECTED) {
            (new StringBuilder("startStreaming: Invalid status ")).append(status);
            return;
        }
        sessionTimer.start();
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(2));

    }

    /**
     * Valid only while STREAMING. It posts message 3 and leaves status unchanged here.
     */
    public void stopStreaming() {
        if (status != RtmpStatus.RTMP_STATUS_STREAMING) {
            (new StringBuilder("stopStreaming: Invalid status ")).append(status);
            return;
        }
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(3));
    }

    public void setMaxDelay() {
        // There is no setter back to 0, so queueing stays on once enabled.
        maxDelay = 1000;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getVolume() {
        return gain.scale;
    }
}
