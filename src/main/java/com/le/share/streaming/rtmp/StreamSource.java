/*
 * Base class for the readers. It holds the input stream, a seed field that subclasses reset and
 * reuse as a timestamp, and a mode that H264Packetizer uses to choose between length-prefixed and
 * start-code framing. setInput and setMode belong before start().
 */
package com.le.share.streaming.rtmp;

import java.io.InputStream;
import java.util.Random;

public abstract class StreamSource {
    protected InputStream input = null;
    protected long seed = 0L;
    protected int mode = 0;

    public abstract void start();

    public abstract void stop();

    public StreamSource() {
        new Random().nextInt();
        // seed starts as a random int, but AdtsReader.start and H264Packetizer.run overwrite it
        // with 0.
        seed = new Random().nextInt();
    }

    public final void setInput(InputStream inputstream) {
        input = inputstream;
    }

    public final void setMode(int m) {
        mode = m;
    }
}
