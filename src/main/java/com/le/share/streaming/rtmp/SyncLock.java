/*
 * An empty class; H264Packetizer only creates one and stores it in a field.
 */
package com.le.share.streaming.rtmp;

public final class SyncLock {
}
