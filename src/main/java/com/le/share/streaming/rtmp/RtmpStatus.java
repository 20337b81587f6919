package com.le.share.streaming.rtmp;

/**
 * Connection status for the RTMP connection.
 */
enum RtmpStatus
{
  /**
   * Start moves CONNECTED to STREAMING, stop moves it back, and disconnect or a failed connect
   * gives CLOSED.
   */
  RTMP_STATUS_CLOSED,       // Disconnected, any writes are invalid
  RTMP_STATUS_CONNECTING,   // Initializing the connection to the server
  RTMP_STATUS_CONNECTED,    // Connected, prepared for streaming, but writes won't send
  RTMP_STATUS_CLOSING,      // In the process of shutting down
  RTMP_STATUS_STREAMING     // Fully connected to server and actively streaming
}
