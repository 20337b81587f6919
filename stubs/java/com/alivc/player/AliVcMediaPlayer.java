/* Stand-in for the Aliyun player SDK 3.x (com.alivc.player, not served by any registry). There
 * is no decoder here: the player goes through its states and callbacks without reading the
 * stream. prepareToPlay(url) posts onPrepared, play() sets playing, pause() clears it,
 * seekTo() posts onSeekCompleted, stop() posts onStopped. Nothing is decoded, so the duration
 * is 0 and the position stays 0. Callbacks run on the main thread. */
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class AliVcMediaPlayer {

    private static Context appContext;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private Surface surface;
    private String url;
    private boolean prepared;
    private boolean playing;
    private boolean destroyed;
    private boolean circlePlay;
    private float playSpeed = 1.0f;
    private int volume = 50;
    private int decoder;
    private int position;

    private MediaPlayer.MediaPlayerPreparedListener preparedListener;
    private MediaPlayer.MediaPlayerPcmDataListener pcmDataListener;
    private MediaPlayer.MediaPlayerCircleStartListener circleStartListener;
    private MediaPlayer.MediaPlayerFrameInfoListener frameInfoListener;
    private MediaPlayer.MediaPlayerErrorListener errorListener;
    private MediaPlayer.MediaPlayerCompletedListener completedListener;
    private MediaPlayer.MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayer.MediaPlayerStoppedListener stoppedListener;
    private MediaPlayer.MediaPlayerInfoListener infoListener;
    private MediaPlayer.MediaPlayerVideoSizeChangeListener videoSizeChangeListener;
    private MediaPlayer.MediaPlayerSEIDataListener seiDataListener;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setDefaultDecoder(int decoder) {
        this.decoder = decoder;
    }

    public void enableNativeLog() {
        // 没有原生播放器，也就没有原生日志
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurfaceChanged() {
        // 不解码就没有画面需要随 Surface 尺寸重新布局
    }

    public void prepareToPlay(String url) {
        if (destroyed) {
            return;
        }
        this.url = url;
        prepared = false;
        playing = false;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public void play() {
        if (destroyed || url == null) {
            return;
        }
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        if (destroyed) {
            return;
        }
        playing = false;
        prepared = false;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && stoppedListener != null) {
                    stoppedListener.onStopped();
                }
            }
        });
    }

    public void seekTo(int msec) {
        if (destroyed) {
            return;
        }
        position = Math.max(0, Math.min(msec, getDuration()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && seekCompleteListener != null) {
                    seekCompleteListener.onSeekCompleted();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** 没有解码，时长未知，按 0 处理 */
    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getBufferPosition() {
        return position;
    }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        // 不读取视频流，也就没有可缓存的内容
    }

    /** 播放器内部各阶段耗时；没有原生播放器，所以为空 */
    public Map<String, String> getAllDebugInfo() {
        return new HashMap<String, String>();
    }

    public void setPreparedListener(MediaPlayer.MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setPcmDataListener(MediaPlayer.MediaPlayerPcmDataListener listener) {
        pcmDataListener = listener;
    }

    public void setCircleStartListener(MediaPlayer.MediaPlayerCircleStartListener listener) {
        circleStartListener = listener;
    }

    public void setFrameInfoListener(MediaPlayer.MediaPlayerFrameInfoListener listener) {
        frameInfoListener = listener;
    }

    public void setErrorListener(MediaPlayer.MediaPlayerErrorListener listener) {
        errorListener = listener;
    }

    public void setCompletedListener(MediaPlayer.MediaPlayerCompletedListener listener) {
        completedListener = listener;
    }

    public void setSeekCompleteListener(MediaPlayer.MediaPlayerSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setStoppedListener(MediaPlayer.MediaPlayerStoppedListener listener) {
        stoppedListener = listener;
    }

    public void setInfoListener(MediaPlayer.MediaPlayerInfoListener listener) {
        infoListener = listener;
    }

    public void setVideoSizeChangeListener(MediaPlayer.MediaPlayerVideoSizeChangeListener listener) {
        videoSizeChangeListener = listener;
    }

    public void setSEIDataListener(MediaPlayer.MediaPlayerSEIDataListener listener) {
        seiDataListener = listener;
    }
}
