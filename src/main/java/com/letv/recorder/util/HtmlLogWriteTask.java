/*
 * Appends one timestamped, colored log message to the manager's current HTML log file. It first
 * needs the manager's log directory to exist, and either an existing writer or a successful
 * prepare call. It then calls the manager's checkOldFile and getLogFile before writing. A file
 * created during this run gets a UTF-8 meta header before its first entry. Failures are printed
 * and logged under the manager's tag rather than thrown.
 */
package com.letv.recorder.util;

import java.io.File;

final class HtmlLogWriteTask implements java.lang.Runnable
{
    final com.letv.recorder.util.LogFileManager manager;
    private final java.lang.String message;
    private final java.lang.String color;

    HtmlLogWriteTask(com.letv.recorder.util.LogFileManager paramLogFileManager, java.lang.String content, java.lang.String pColor)
    {
        manager = paramLogFileManager;
        message = content;
        this.color = pColor;
    }

    @Override
    public final void run()
    {
        boolean hasHeader = false;
        java.io.FileOutputStream fos = null;
        String content = null;
        File logFile = null;
        try
        {
            File logDir = this.manager.getLogDir();
            if ((logDir == null) || (!logDir.exists()))
                return;

            // prepare() is only called when there is no writer yet, and its result decides whether
            // anything is written.
            if ((this.manager.writer != null) || (this.manager.prepare()))
            {
                this.manager.checkOldFile();
                logFile = this.manager.getLogFile();
                if (logFile == null)
                    return;
                // hasHeader is set only when this run creates the file, so an existing file is
                // appended to without a second header.
                if (!logFile.exists())
                    try
                    {
                        logFile.createNewFile();
                        // a newly created file gets the HTML header first
                        hasHeader = true;
                    }
                    catch (java.io.IOException e)
                    {
                        e.printStackTrace();
                    }
                // Checked again because a failed createNewFile is only printed, not returned.
                if (!logFile.exists())
                    return;
                try
                {
                    // Append mode keeps all earlier entries in the file.
                    fos = new java.io.FileOutputStream(logFile, true);
                    if (hasHeader)
                    {
                        content = "<header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
                        content = content + "</header>";
                        // getBytes() uses the platform default charset, which on Android is UTF-8,
                        // matching the declared header.
                        byte[] b = content.getBytes();
                        fos.write(b);
                    }
                    java.util.Date date = new java.util.Date();
                    java.text.SimpleDateFormat sm = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                    String time = sm.format(date);
                    // Escapes angle brackets, then turns an escaped <br> back into a real break
                    // and spaces into &nbsp;; for example "a <b>" becomes "a&nbsp;&lt;b&gt;".
                    content = message.replaceAll(">", "&gt;").replaceAll("<", "&lt;").replaceAll("&lt;br&gt;", "<br>").replaceAll(" ", "&nbsp;");

                    // Each entry is one paragraph in the given color, with a millisecond timestamp
                    // before the text.
                    content = "<p><font color =\"" + this.color + "\">" + time + " " + content + "</p>";

                    fos.write(content.getBytes());
                }
                catch (java.io.FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (java.io.IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Closes the stream whether the write succeeded or failed.
                    if (fos != null)
                        try
                        {
                            fos.close();
                        }
                        catch (java.io.IOException e)
                        {
                            e.printStackTrace();
                        }
                }
            }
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
