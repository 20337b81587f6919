/* Stand-in for the LeCloud player SDK (not served by any registry). There is no LeCloud
 * decoder here: the player it creates goes through its states without reading the stream.
 * prepareAsync() posts to the listener, on the main thread, event 252 (a video view is
 * needed; bundle "pano" = false) and then event 4 (prepared, the screen may start);
 * start/pause/stop have no playback to drive; the position stays where seekTo put it
 * (seeking is ignored for a live stream, see PlayerControllerHelper) and the video size is
 * 0x0. */
package com.letv.sdk.player.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

public class PlayerFactory {

    /** 需要视频 View */
    private static final int STATE_NEED_VIDEO_VIEW = 252;
    /** 准备完成，可以开始播放 */
    private static final int STATE_PREPARED = 4;

    public static ISplayer createOnePlayer(PlayContext playContext, Bundle bundle, OnPlayStateListener listener, Surface surface) {
        return new NoDecodePlayer(listener);
    }

    private static final class NoDecodePlayer implements ISplayer {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnPlayStateListener listener;
        private boolean released;
        private long position;

        NoDecodePlayer(OnPlayStateListener listener) {
            this.listener = listener;
        }

        // 不读取视频流：数据源与画面输出无处可用，开始、暂停、停止也无事可做

        @Override
        public void setDataSource(String path) {
        }

        @Override
        public void setDisplay(Surface surface) {
        }

        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void prepareAsync() {
            if (released) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (released || listener == null) {
                        return;
                    }
                    Bundle viewBundle = new Bundle();
                    viewBundle.putBoolean("pano", false);
                    listener.videoState(STATE_NEED_VIDEO_VIEW, viewBundle);
                    if (released || listener == null) {
                        return;
                    }
                    listener.videoState(STATE_PREPARED, new Bundle());
                }
            });
        }

        @Override
        public void seekTo(long msec) {
            if (!PlayerControllerHelper.isPlayerLive()) {
                position = Math.max(0, msec);
            }
        }

        @Override
        public void reset() {
            position = 0;
        }

        @Override
        public void release() {
            released = true;
            listener = null;
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public long getCurrentPosition() {
            return position;
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }
    }
}
