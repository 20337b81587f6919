/*
 * A StreamSource whose run() is empty, so the thread that start() launches finishes immediately.
 * stop() closes the input, interrupts and joins that thread, then clears the field so a later
 * start() can create another. Nothing here reads from the input.
 */
package com.le.share.streaming.rtmp;

import java.io.IOException;

public final class NullReader extends StreamSource implements Runnable {
    public NullReader() {

    }   

    private Thread thread;

    static {
        int values[] = new int[] {95, 103, 118, 134, 148, 159, 204, 244 };
    }

    @Override
    public void run() {   	
    }

    @Override
    public void start() {   
        // A new thread is created only when none is recorded.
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
