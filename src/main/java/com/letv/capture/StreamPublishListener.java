/*
 * Default publish listener that ignores every code and message; setPublishListener replaces it on
 * the controller.
 */
package com.letv.capture;

import com.letv.recorder.callback.PublishListener;

final class StreamPublishListener implements PublishListener {

    final StreamController owner;

    @Override
    public final void onPublish(int code, String message,
            Object... args) {
    }

    StreamPublishListener(StreamController owner) {
        this.owner = owner;
    }

}
