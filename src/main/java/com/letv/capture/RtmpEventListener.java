/*
 * Turns RTMP publisher events into StreamController state changes and numbered publish codes for
 * its listener. A successful connect either starts streaming or, if a stop was requested in the
 * meantime, disconnects at once. The first successful send likewise either marks sending or stops
 * streaming. The flags stopRequested, publishing and sending live on the controller, and the
 * stopRequested checks run in blocks locked on this listener.
 */
package com.letv.capture;

import com.le.share.streaming.rtmp.StreamListener;
import com.letv.recorder.util.LeLog;

final class RtmpEventListener implements StreamListener {

    final StreamController owner;

    @Override
    public final void onConnected() {
        LeLog.d("断开RTMP连接");
        synchronized (this) {
            owner.stopRequested = false;
        }
        owner.publishing = false;
        owner.publishListener.onPublish(110, "推流停止");
    }

    @Override
    public final void onAudioStats(int count, long bytes, long time) {
        LeLog.w("视频出现丢帧现象,请检查网络,丢帧数:" + count + ",丢帧字节:" + bytes
                + ",丢帧时间:" + time);
        owner.publishListener.onPublish(107,
                "视频出现丢帧现象",
                Integer.valueOf(count), Long.valueOf(bytes),
                Long.valueOf(time));

    }

    @Override
    public final void onRecording(boolean success) {
        if (success) {
            synchronized (this) {
                if (owner.stopRequested) {
                    owner.stopRequested = false;
                    owner.publisher.disconnect();
                    return;
                }
            }
            LeLog.d("RTMP链接成功,开始推送数据");
            try {
                owner.publishListener.onPublish(101, "RMTP链接建立成功");
                owner.publisher.startStreaming();
            } catch (Exception e) {
                owner.publisher.disconnect();
                e.printStackTrace();
                owner.publishListener.onPublish(
                        102, "推流失败。底层异常", e);
                LeLog.e("推送数据失败", e);
            }
        } else {
            synchronized (this) {
                owner.stopRequested = false;
                owner.publishing = false;
            }
            owner.publishListener.onPublish(100, "RMTP链接建立失败");
            LeLog.w("RTMP链接失败,请重新链接");
        }
    }

    @Override
    public final void onDisconnected() {
        // Streaming has stopped, so sending is cleared and the disconnect step follows.
        LeLog.d("成功停止发送数据。等待断开连接");
        owner.sending = false;
        owner.publisher.disconnect();
    }

    @Override
    public final void onVideoStats(int count, long bytes, long time) {
        LeLog.w("音频出现丢帧现象,请检查网络,丢帧数:" + count + ",丢帧字节:" + bytes
                        + ",丢帧时间:" + time);
        owner.publishListener.onPublish(108,
                "音频出现丢帧现象", Integer.valueOf(count),
                Long.valueOf(bytes), Long.valueOf(time));
    }

    @Override
    public final void onStreaming(boolean success) {
        if (!success) {
            synchronized (this) {
                owner.stopRequested = false;
            }
            LeLog.w("数据发送失败,断开RTMP连接");
            owner.publishListener.onPublish(102, "数据发送失败");
            owner.sending = false;
            owner.publisher.disconnect();
            return;
        }
        synchronized (this) {
            if (owner.stopRequested) {
                owner.publisher.stopStreaming();
                owner.stopRequested = false;
                return;
            }
        }
        owner.sending = true;
        LeLog.d("第一针数据发送成功");
        owner.publishListener.onPublish(104, "第一针数据发送成功");
    }

    @Override
    public final void onOverflow() {
        if (owner.sending) {
            LeLog.w("推流出错:停止发送数据。错误码:" + 100);
            owner.publisher.stopStreaming();
        } else {
            LeLog.w("推流出错:断开连接。错误码:" + 100);
            owner.publisher.disconnect();
        }
        owner.publishListener.onPublish(102,
                "推流失败,自动停止推流。错误码:" + 100, 100);
    }

    RtmpEventListener(StreamController owner) {
        this.owner = owner;
    }
}
