/*
 * Runs RTMP publishing of camera frames. initPublisher builds the publisher and attaches the event
 * listener and the timestamp source; startPublish then starts encoding and connects to the stream
 * URL, and RtmpEventListener moves the session forward from the connection callbacks. stopPublish
 * stops streaming at once when data is flowing; otherwise it sets stopRequested so the callbacks
 * end the session. The params setters and initPublisher must run before startPublish, which uses
 * them.
 */
package com.letv.capture;

import android.content.Context;
import android.hardware.Camera;

import com.le.share.streaming.rtmp.RtmpPublisher;
import com.le.share.streaming.rtmp.StreamListener;
import com.le.video.camcorder.CameraView;
import com.letv.recorder.bean.AudioParams;
import com.letv.recorder.bean.CameraParams;
import com.letv.recorder.callback.PublishListener;
import com.letv.recorder.controller.RecorderContext;
import com.letv.recorder.util.LeLog;

import org.cocos2dx.lib.encoder.EglObject;

public final class StreamController {
    private CameraParams cameraParams;
    private AudioParams audioParams;
    private RecorderContext recorderContext = new RecorderContext();
    private String streamUrl = "";
    RtmpPublisher publisher;
    boolean sending = false;
    public boolean publishing; // 状态，是否正在推流中
    boolean stopRequested = false;
    PublishListener publishListener = new StreamPublishListener(this);

    // rtmp事件监听
    private StreamListener rtmpListener = new RtmpEventListener(this);
    private com.le.share.streaming.TimestampProvider deviceListener = new TimestampSource(
            this);

    public CameraView camcorder;

    static {
        // The native filter and rtmp libraries are loaded and the EGL helpers set up once, when
        // the class loads, before any publisher exists.
        System.loadLibrary("filter");
        System.loadLibrary("rtmp");
        EglObject.eglUtilInit();
    }

    /**
     * Does nothing itself; calling it only makes the static initializer run.
     */
    public static void noOp() {

    }

    /**
     * 开始推流
     * 
     * @return 总是返回0
     */
    public final int startPublish(Context context, Camera camera,
            CameraView camcorder) {
        // If a stop is still pending from the previous session, the flag is used up and nothing
        // starts, so the caller must call again. The method always returns 0.
        synchronized (this) {
            if (stopRequested) {
                LeLog.w("上次推流还没有停止");
                stopRequested = false;
                return 0;
            }
        }
        stopRequested = false;
        this.camcorder = camcorder;
        LeLog.d("配置推流参数,是否开启音量调节:"
                + audioParams.isEnableVolumeGain());
        // The publisher's logging switch follows the volume gain flag.
        RtmpPublisher.setLogEnabled(audioParams.isEnableVolumeGain());
        publisher.startEncoding(context, camera, camcorder,
                cameraParams.getVideoBitrate());
        // publishing is set before connect, so a stopPublish during connecting records a pending
        // stop.
        publishing = true;
        LeLog.d("开始连接RTMP——Connect");
        publisher.connect(streamUrl);
        return 0;
    }

    /**
     * 停止发送数据
     */
    public final void stopPublish() {
        // While sending, streaming is stopped at once and the disconnect follows in
        // onDisconnected. While still connecting, only stopRequested is set for the callbacks to
        // act on. publishing always ends false.
        if (sending && publishing) {
            LeLog.d("停止发送数据");
            publisher.stopStreaming();
        } else {
            if (publishing) {
                synchronized (this) {
                    stopRequested = true;
                }
            }
        }
        publishing = false;
    }

    /**
     * 设置音量调节器
     * 
     * @param gain
     */
    public final void setVolumeGain(float gain) {
        // Needs audioParams and publisher set; the stored gain is passed to the publisher.
        audioParams.setVolumeGain(gain);
        LeLog.d("音量调节为:" + gain);
        publisher.setVolume(audioParams.getVolumeGain());
    }

    public final void setAudioParams(AudioParams params) {
        audioParams = params;
    }
    
    public final void setCameraParams(CameraParams params) {
        cameraParams = params;
    }
    
    public final void setPublishListener(PublishListener listener) {
        this.publishListener = listener;
    }

    public final void setStreamUrl(String url) {
        this.streamUrl = url;
    }

    /**
     * 初始化RtmpPublisher
     */
    public final void initPublisher() {
        LeLog.d("初始化RTMPPublisher");
        publisher = new RtmpPublisher();
        publisher.setListener(rtmpListener);
        publisher.setVideoSource(deviceListener);
        publisher.setMaxDelay();
    }

    public final CameraParams getCameraParams() {
        return cameraParams;
    }

    public final AudioParams getAudioParams() {
        return audioParams;
    }

    public final boolean isPublishing() {
        return publishing;
    }

    public final RecorderContext getRecorderContext() {
        return recorderContext;
    }
}
