/* Stand-in for the LeCloud player SDK (not served by any registry): a LeCloud player. */
package com.letv.universal.iplay;

import android.view.Surface;

public interface ISplayer {

    void setDataSource(String path);

    void setDisplay(Surface surface);

    void prepareAsync();

    void start();

    void pause();

    void seekTo(long msec);

    void stop();

    void reset();

    void release();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();
}
