/*
 * A StreamSource that reads nothing: run() is empty, so the thread that start() launches ends at
 * once. stop() still closes the input, joins the thread and clears it so start() can run again.
 */
package com.le.share.streaming.rtmp;

import java.io.IOException;

public final class EmptyReader extends StreamSource implements Runnable {
    public EmptyReader() {

    }

    private Thread thread;

    @Override
    public void run() {

    }

    @Override
    public void start() {
        if (null == thread) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void stop() {
        if (thread != null) {
            try {
                input.close();
            } catch (IOException ioExcpt) {
            }
            thread.interrupt();

            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            thread = null;
        }
    }
}
