/*
 * Callbacks used by RtmpPublisher: the two stats methods receive a queue's packet count, byte
 * total and purge delay, and onOverflow follows repeated send failures.
 */
package com.le.share.streaming.rtmp;

public interface StreamListener {
    void onAudioStats(int count, long bytes, long delay);
    void onConnected();
    void onDisconnected();
    void onRecording(boolean enabled);
    void onStreaming(boolean enabled);
    void onVideoStats(int count, long bytes, long delay);
    void onOverflow();
}
