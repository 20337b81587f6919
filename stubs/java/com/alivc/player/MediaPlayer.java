/* Stand-in for the Aliyun player SDK 3.x (com.alivc.player, not served by any registry): the
 * listener types of AliVcMediaPlayer. Every callback has an empty default body, because the
 * app's listener class implements all of these interfaces but overrides only some of them. */
package com.alivc.player;

public interface MediaPlayer {

    interface MediaPlayerPreparedListener {
        default void onPrepared() {
        }
    }

    interface MediaPlayerPcmDataListener {
        default void onPcmData(byte[] data, int size) {
        }
    }

    interface MediaPlayerCircleStartListener {
        default void onCircleStart() {
        }
    }

    interface MediaPlayerFrameInfoListener {
        default void onFrameInfoListener() {
        }
    }

    interface MediaPlayerErrorListener {
        default void onError(int errorCode, String message) {
        }
    }

    interface MediaPlayerCompletedListener {
        default void onCompleted() {
        }
    }

    interface MediaPlayerSeekCompleteListener {
        default void onSeekCompleted() {
        }
    }

    interface MediaPlayerStoppedListener {
        default void onStopped() {
        }
    }

    interface MediaPlayerInfoListener {
        default void onInfo(int what, int extra) {
        }
    }

    interface MediaPlayerVideoSizeChangeListener {
        default void onVideoSizeChange(int width, int height) {
        }
    }

    interface MediaPlayerSEIDataListener {
        default void onSeiUserUnregisteredData(String data) {
        }
    }
}
