/*
 * Reads AAC audio frames from the input stream on a worker thread and hands each one to the
 * RtmpPublisher with a timestamp derived from a running sample count. start() launches the thread
 * once, sets seed and the publisher timestamp to zero, then opens the publisher's audio track with
 * the current sample rate and profile. Each pass of run() finds the payload length, either from an
 * 8-byte length header or from a scanned ADTS header, reads that many bytes and sends them. stop()
 * closes the input, interrupts the thread and joins it.
 */
package com.le.share.streaming.rtmp;

import android.os.SystemClock;

import com.le.common.log.LogConfig;
import com.le.share.streaming.AudioFormats;

import java.io.IOException;

public final class AdtsReader extends StreamSource implements Runnable {
    private int sampleRate = 8000;
    private int audioProfile = 2;
    private long timestamp = 0L;
    private Thread thread;
    private RtmpPublisher publisher;

    /**
     * Keeps reading into raw[off..off+length) until all of it is filled. A short read just loops
     * again, but end of stream before that point throws IOException, so callers never get a
     * partial frame.
     */
    private int readFully(byte[] raw, int off, int length) throws IOException {
        int total;

        total = 0;
        do {

            if (total >= length)
                return total;
            int count = input.read(raw, off + total, length - total);
            if (count < 0)
                break;
            total += count;
        } while (true);
        throw new IOException("End of stream");
    }

    public AdtsReader(RtmpPublisher publisher) {
        this.publisher = publisher;
    }


    @Override
    public void start() {
        if (null == thread) {
            thread = new Thread(this);
            thread.start();
        }
        // seed is the StreamSource field that run() reuses as the last presentation time in ms.
        seed = 0L;
        publisher.setTimestamp(0L);
        // sampleRate and audioProfile fill RtmpPublisher.openAudio's audioConfig and rate
        // parameters, which it forwards as the native sample rate and profile. The call has effect
        // only while the publisher is CONNECTED or STREAMING.
        publisher.openAudio(sampleRate, audioProfile);
    }

    /**
     * Call this before start(), which passes the value to openAudio. run() overwrites it on every
     * frame.
     */
    public final void setSampleRate(int rate) {
        sampleRate = rate;
    }

    @Override
    public void stop() {
        if (thread != null) {
            try {
                // Closing the input can make a read that is blocked in run() fail with
                // IOException, which ends the loop so the join below can return.
                input.close();


            } catch (IOException e) {
            }
            thread.interrupt();
            try {

                thread.join();

            } catch (InterruptedException e) {
            }
            // Clearing the field lets a later start() create a fresh thread.
            thread = null;
        }
    }

    public final void setAudioProfile(int audioProfile) {
        this.audioProfile = audioProfile;
    }


    @Override
    public void run() {
    	SystemClock.elapsedRealtime();
         byte data[] = new byte[8];
         timestamp = 0L;

         try {
             while(!Thread.interrupted()){
                 int frameLength;
                 // When LogConfig is enabled, the stream is read as length-prefixed frames instead
                 // of ADTS, and the sample rate is fixed at 44100.
                 if (LogConfig.isEnabled()) {
                     // 8-byte header carrying the big-endian frame length in its last four bytes
                     readFully(data, 0, 8);
                     // Big-endian: bytes 4..7 of 00 00 01 00 give 256.
                     frameLength = data[7] & 0xff | (data[6] & 0xff) << 8 | (data[5] & 0xff) << 16 | (data[4] & 0xff) << 24;
                     sampleRate = 44100;
                 } else {
                     int headerLength = 7;
                     // Scan for the ADTS sync word
                     while (true) {
                         // Only a 0xFF byte followed by a byte whose top four bits are all set
                         // counts as a header. Any other byte is skipped.
                         if ((input.read() & 0xff) == 255) {
                             data[1] = (byte) input.read();
                             if ((data[1] & 0xf0) == 240) {
                                 readFully(data, 2, 5);
                                 // Per ADTS, bit 0 of the second byte is protection_absent. When
                                 // it is set there is no CRC and the header is 7 bytes; otherwise
                                 // it is 9.
                                 boolean noCrc = (data[1] & 1) > 0;
                                 // The 13-bit frame length spans the low 2 bits of byte 3, all of
                                 // byte 4 and the top 3 bits of byte 5. For example, bytes 0x01,
                                 // 0x40, 0x20 give 2048 + 512 + 1 = 2561.
                                 int aacFrameLength = (data[4] & 0xff) << 3 | (data[3] & 3) << 11 | (data[5] & 0xff) >> 5;
                                 if (!noCrc)
                                     headerLength = 9;
                                 // The length field includes the header, so 2561 with no CRC
                                 // leaves a 2554-byte payload.
                                 frameLength = aacFrameLength - headerLength;
                                 // This consumes the two CRC bytes into data[0..1]. data[2] still
                                 // holds the frequency index read next.
                                 if (!noCrc)
                                     input.read(data, 0, 2);
                                 // Bits 2..5 of byte 2 index SAMPLING_RATES. For example, 0x50
                                 // gives (0x50 & 0x3c) >> 2 = 4.
                                 sampleRate = AudioFormats.SAMPLING_RATES[(data[2] & 0x3c) >> 2];
                                 break;
                             }
                         }
                     }
                 }
                 // timestamp advances by 1024, the AAC frame size in samples, and seed converts it
                 // to ms. At 44100 Hz the first frame gives 1000 * 1024 / 44100 = 23.
                 timestamp += 1024L;
                 seed = (1000L * timestamp) / (long) sampleRate;
                 publisher.setTimestamp(seed);
                 byte raw[] = new byte[frameLength];
                 readFully(raw, 0, frameLength);
                 publisher.sendAudio(raw, frameLength, (int) seed);
             }
    	 } catch (IOException ioException) {       
    	 } catch (ArrayIndexOutOfBoundsException arrayExcpt) {       
             // An out-of-range index, for instance in the SAMPLING_RATES lookup, ends the thread
             // after the stack trace is printed. An IOException, including one caused by stop()
             // closing the input, ends it silently.
             new StringBuilder("ArrayIndexOutOfBoundsException: ").append(arrayExcpt.getMessage() != null ? arrayExcpt.getMessage() : "unknown error");
    		 arrayExcpt.printStackTrace();
    	 }
    }

}
