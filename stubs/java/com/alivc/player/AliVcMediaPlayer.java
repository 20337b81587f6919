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

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private boolean playing;
    private boolean destroyed;
    private int position;
    private int volume;

    private MediaPlayer.MediaPlayerPreparedListener preparedListener;
    private MediaPlayer.MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayer.MediaPlayerStoppedListener stoppedListener;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    // 没有原生播放器与解码器：加载库、选解码器、原生日志、画面输出、倍速、循环、缓存都无事可做

    public static void init(Context context) {
    }

    public void setDefaultDecoder(int decoder) {
    }

    public void enableNativeLog() {
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void setPlaySpeed(float speed) {
    }

    public void setCirclePlay(boolean circlePlay) {
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void prepareToPlay(String url) {
        if (destroyed) {
            return;
        }
        this.url = url;
        playing = false;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public void play() {
        if (destroyed || url == null) {
            return;
        }
        // Only a flag is set here, so getCurrentPosition() never advances, unlike the Aliyun
        // player, whose position moves on while the stream plays.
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
        // getDuration() is fixed at 0 here, so every msec clamps to 0 (seekTo(5000) gives max(0,
        // min(5000, 0)) = 0); the Aliyun player instead seeks within the stream's real length.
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

    /**
     * The buffer position mirrors the playback position here, while the Aliyun player reports how
     * far the stream has been buffered ahead.
     */
    public int getBufferPosition() {
        return position;
    }

    /** 播放器内部各阶段耗时；没有原生播放器，所以为空 */
    public Map<String, String> getAllDebugInfo() {
        return new HashMap<String, String>();
    }

    public void setPreparedListener(MediaPlayer.MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setSeekCompleteListener(MediaPlayer.MediaPlayerSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setStoppedListener(MediaPlayer.MediaPlayerStoppedListener listener) {
        stoppedListener = listener;
    }

    // 不读取视频流，下面这些事件不会发生：监听者无需记下

    public void setPcmDataListener(MediaPlayer.MediaPlayerPcmDataListener listener) {
    }

    public void setCircleStartListener(MediaPlayer.MediaPlayerCircleStartListener listener) {
    }

    public void setFrameInfoListener(MediaPlayer.MediaPlayerFrameInfoListener listener) {
    }

    public void setErrorListener(MediaPlayer.MediaPlayerErrorListener listener) {
    }

    public void setCompletedListener(MediaPlayer.MediaPlayerCompletedListener listener) {
    }

    public void setInfoListener(MediaPlayer.MediaPlayerInfoListener listener) {
    }

    public void setVideoSizeChangeListener(MediaPlayer.MediaPlayerVideoSizeChangeListener listener) {
    }

    public void setSEIDataListener(MediaPlayer.MediaPlayerSEIDataListener listener) {
    }
}
