/*
 * Runnable queued by FlushTimerTask that calls the manager's prepare when its log directory exists
 * and stores the result in the manager's ready flag. Exceptions are printed and logged under the
 * manager's tag instead of escaping.
 */
package com.letv.recorder.util;

final class RefreshFileTask
    implements java.lang.Runnable
{
    final com.letv.recorder.util.FlushTimerTask timerTask;

    RefreshFileTask(com.letv.recorder.util.FlushTimerTask paramTimerTask)
    {
        timerTask = paramTimerTask;
    }

    @Override
    public final void run()
    {
        try
        {
            // Without an existing log directory, ready keeps its previous value.
            if (this.timerTask.manager.getLogDir() != null && this.timerTask.manager.getLogDir().exists())
                this.timerTask.manager.ready = this.timerTask.manager.prepare();
        }
        catch (java.lang.NullPointerException e)
        {
            e.printStackTrace();
            android.util.Log.e(com.letv.recorder.util.LogFileManager.TAG, e.getMessage());
        }
        catch (java.lang.Exception e)
        {
            e.printStackTrace();
            android.util.Log.e(com.letv.recorder.util.LogFileManager.TAG, e.getMessage());
        }
    }
}
