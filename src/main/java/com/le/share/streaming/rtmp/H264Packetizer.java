/*
 * Reads H.264 NAL units from the input stream on a worker thread and passes them to the
 * RtmpPublisher. In mode 0, each unit carries a 4-byte big-endian length prefix. In any other
 * mode, each unit has a 4-byte start code and 8 header bytes, whose last four give a length that
 * includes 4 more bytes skipped before the payload. Units of type 7 or 8 are split into SPS and
 * PPS and reopen the publisher's video track; every other unit is sent as a frame, with type 5
 * flagged as a key frame. In mode 0, setSpsPps must come before start().
 */
package com.le.share.streaming.rtmp;

import java.io.IOException;

public final class H264Packetizer extends StreamSource implements Runnable
{
	private Thread thread;
	private int nalLength;
    private SyncLock lock;
    private byte sps[];
    private byte pps[];
    private byte avcConfig[];
    private byte frameBuffer[];
    private byte header[];
    private RtmpPublisher publisher;

    /**
     * Fills raw[0..length) and throws IOException on end of stream, so a unit is never handed on
     * half-read.
     */
    private int readFully(byte[] raw, int length) throws IOException {
        int total;

        int count;
        total = 0;
        do {
            if (total >= length)
                return total;
            count = input.read(raw, 0 + total, length - total);
            if (count < 0)
                break;
            total += count;
        } while (true);
        throw new IOException("End of stream");
    }

    /**
     * Called when a header looks invalid: reads one byte at a time through the header window until
     * the stream looks framed again, throwing at end of stream.
     */
    private void resyncNal() throws IOException {
        (new StringBuilder("Packetizer out of sync ! Let's try to fix that...(NAL length: ")).append(nalLength).append(")");
        while (true) {
            if (mode == 0) {
                // Slide over the stream until a plausible length prefix precedes a slice NAL unit
                header[0] = header[1];
                header[1] = header[2];
                header[2] = header[3];
                header[3] = header[4];
                int next = input.read();
                if (next < 0)
                    throw new IOException("End of stream");
                header[4] = (byte)next;
                int nalType = header[4] & 0x1f;
                if (nalType != 5 && nalType != 1) {
                    continue;
                }
                // Big-endian: 00 00 01 2C gives 300.
                nalLength = header[3] & 0xff | (header[2] & 0xff) << 8 | (header[1] & 0xff) << 16 | ((header[0] & 0xff) << 24);
                if (nalLength > 0 && nalLength < 100000) {
                    System.nanoTime();
                    return;
                }
                if (nalLength != 0 && header[3] == 255 && header[2] == 255 && header[1] == 255) {
                    byte first = header[0];
                }
                continue;
            }
            // Slide over the stream until an Annex B start code is found
            header[0] = header[1];
            header[1] = header[2];
            header[2] = header[3];
            int nextByte = input.read();
            if (nextByte < 0)
                throw new IOException("End of stream");
            header[3] = (byte)nextByte;
            if (header[0] == 0 && header[1] == 0 && header[2] == 0 && header[3] == 1) {
                return;
            }
        }
    }


    @Override
    public void start() {
    	if (null==thread) {
    		thread = new Thread(this);
            thread.start();
        }
        // Video timestamps come from the publisher clock, so they restart from zero here.
        publisher.setTimestamp(0L);
        if(mode == 0) {
            // sps must already be set through setSpsPps, or sps.length throws
            // NullPointerException.
            publisher.openVideo(sps, sps.length, pps, pps.length);
        }
    }

    /**
     * Takes the PPS first, then the SPS.
     */
    public final void setSpsPps(byte pp[], byte sp[])
    {
        pps = pp;
        sps = sp;
        // Builds avcConfig as the byte 24, a 2-byte SPS length, the SPS, a 2-byte PPS length, then
        // the PPS. For example, a 10-byte SPS and a 4-byte PPS give 19 bytes, with the SPS at
        // 3..12, the PPS length at 13..14 and the PPS at 15..18.
        if(pp != null && sp != null)
        {
            avcConfig = new byte[5 + sp.length + pp.length];
            avcConfig[0] = 24;
            avcConfig[1] = (byte)(sp.length >> 8);
            avcConfig[2] = (byte)sp.length;
            avcConfig[3 + sp.length] = (byte)(pp.length >> 8);
            avcConfig[4 + sp.length] = (byte)pp.length;
            System.arraycopy(sp, 0, avcConfig, 3, sp.length);
            System.arraycopy(pp, 0, avcConfig, 5 + sp.length, pp.length);
        }
    }


	public H264Packetizer(RtmpPublisher publish) {
		thread = null;
        nalLength = 0;
        lock = new SyncLock();
        sps = null;
        pps = null;
        avcConfig = null;
        // Eight bytes covers the largest header read, the 8-byte read in start-code mode.
        header = new byte[8];
        publisher = publish;
	}

	@Override
	public void stop() {
		if (null != thread) {
            try {
                input.close();
            } catch (IOException ioException) {            	
            }
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException interruptException) {
            }
            thread = null;
        }
	}

	@Override
	public void run() {
        SyncLock localSyncLock = lock;
        seed = 0L;
        int timestamp = 0;

        try {
            while (!Thread.interrupted()) {
                if(mode == 0)
                {
                    readFully(header, 4);
                    nalLength = header[3] & 0xff | (header[2] & 0xff) << 8 | (header[1] & 0xff) << 16 | (header[0] & 0xff) << 24;
                    // A length outside 0..1000000 triggers a resync, and resyncNal then sets a new
                    // nalLength.
                    if(nalLength > 1000000 || nalLength < 0)
                    {
                        resyncNal();
                    }
                    // The pts is the publisher's current timestamp. AdtsReader advances it per
                    // audio frame when it shares this publisher; otherwise it stays at the 0 set
                    // by start().
                    timestamp = (int)publisher.getTimestamp();
                } else
                {
                    readFully(header, 4);
                    // A missing start code triggers a resync, after which the 8 header bytes are
                    // read as usual.
                    if(header[0] != 0 || header[1] != 0 || header[2] != 0 || header[3] != 1)
                        resyncNal();
                    readFully(header, 8);
                    timestamp = (int)publisher.getTimestamp();
                    nalLength = header[7] & 0xff | (header[6] & 0xff) << 8 | (header[5] & 0xff) << 16 | (header[4] & 0xff) << 24;
                    if(nalLength > 1000000 || nalLength < 0)
                    {
                        // An out-of-range length drops only this header. The next pass then
                        // expects a start code and resyncs if it is absent.
                        continue;
                    }
                    readFully(header, 4);
                    // The header length counts the 4 bytes just skipped, so they are subtracted
                    // from the payload.
                    nalLength -= 4;
                }
                // The buffer only grows and is reused, so only its first nalLength bytes belong to
                // the current unit.
                if(frameBuffer == null || frameBuffer.length < nalLength)
                {
                    frameBuffer = new byte[nalLength];
                }
                readFully(frameBuffer, nalLength);
                int nalType = 0x1f & frameBuffer[0];
                // Per H.264, NAL type 7 is SPS and type 8 is PPS.
                if(nalType == 7 || nalType == 8)
                {
                    // SPS and PPS arrive in one buffer, separated by a start code
                    int spsEnd;
                    int ppsEnd;
                    spsEnd = 0;
                    // The SPS is everything before the first 00 00 00 01 in the unit. For example,
                    // 4 SPS bytes, a start code and 2 PPS bytes (nalLength 10) give spsEnd 4, a
                    // 4-byte SPS and a 10 - 4 - 4 = 2 byte PPS.
                    do
                    {
                        if(spsEnd + 4 > nalLength)
                            break;
                        if(frameBuffer[spsEnd] == 0 && frameBuffer[spsEnd + 1] == 0 && frameBuffer[spsEnd + 2] == 0 && frameBuffer[spsEnd + 3] == 1)
                            break;
                        spsEnd++;
                    } while(true);
                    // If there is no separator, the unit is dropped and nothing is sent.
                    if(spsEnd + 4 > nalLength)
                        continue;

                    sps = new byte[spsEnd];
                    System.arraycopy(frameBuffer, 0, sps, 0, spsEnd);
                    ppsEnd = spsEnd;
                    do
                    {
                        if(ppsEnd >= nalLength)
                            break;
                        if(frameBuffer[ppsEnd] == 0 && frameBuffer[ppsEnd + 1] == 0 && frameBuffer[ppsEnd + 2] == 0 && frameBuffer[ppsEnd + 3] == 1)
                            break;
                        ppsEnd++;
                    } while(true);
                    pps = new byte[nalLength - spsEnd - 4];
                    System.arraycopy(frameBuffer, spsEnd + 4, pps, 0, nalLength - spsEnd - 4);
                    // Each SPS/PPS unit calls openVideo, which starts another VideoSendThread when
                    // the publisher is CONNECTED or STREAMING.
                    publisher.openVideo(sps, sps.length, pps, pps.length);
                } else {
                    boolean keyFrame = false;
                    // Type 5 is an IDR slice.
                    if(nalType == 5)
                        keyFrame = true;
                    publisher.sendVideo(frameBuffer, nalLength, keyFrame, timestamp);
                }
            }
        } catch (IOException ioException) {
		}
	}
}
