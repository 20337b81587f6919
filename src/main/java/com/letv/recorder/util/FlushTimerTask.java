/*
 * Timer task that, on each run, queues a RefreshFileTask on the manager's executor instead of
 * doing the refresh itself.
 */
package com.letv.recorder.util;

final class FlushTimerTask extends java.util.TimerTask
{
    final com.letv.recorder.util.LogFileManager manager;

    FlushTimerTask(com.letv.recorder.util.LogFileManager paramLogFileManager)
    {
        manager = paramLogFileManager;
    }

    @Override
    public final void run()
    {
        this.manager.executor.execute(new com.letv.recorder.util.RefreshFileTask(this));
    }
}
