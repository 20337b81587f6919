/*
 * Gives the RTMP publisher its video timestamps by returning CameraView's elapsed time, so the
 * stream clock follows the renderer.
 */
package com.letv.capture;

import com.le.share.streaming.TimestampProvider;
import com.le.video.camcorder.CameraView;

final class TimestampSource implements TimestampProvider {

    final StreamController owner;

    @Override
    public final long getTimestamp() {
        return CameraView.getElapsedTime();
    }

    TimestampSource(StreamController owner) {
        this.owner = owner;
    }
}
