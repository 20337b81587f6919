/* Stand-in for JPush SDK internals (not served by any registry): the SDK's logger. The
 * decompiled callers pass no message, so each call logs the class and method it was made
 * from, at its level, under the tag "JPush". */
package cn.jpush.android.util;

import android.util.Log;

public class JLogger {

    private static final String TAG = "JPush";

    public static void verbose() {
        Log.v(TAG, caller());
    }

    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void warn() {
        Log.w(TAG, caller());
    }

    public static void error() {
        Log.e(TAG, caller());
    }

    public static void exception() {
        Log.e(TAG, "exception in " + caller());
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "";
        }
        StackTraceElement e = stack[2];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
