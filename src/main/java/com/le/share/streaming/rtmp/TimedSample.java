/*
 * Pairs a size with a time in ms. BitrateMeter queues these, using size 1 for frames.
 */
package com.le.share.streaming.rtmp;

final class TimedSample
{
	int size;
    long timestamp;

    public TimedSample(int resetSize, long timeMs) {
		size = resetSize;
		timestamp = timeMs;
	}

}
