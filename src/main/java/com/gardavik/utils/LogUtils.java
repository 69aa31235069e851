/*
 * Thin wrappers over android.util.Log and System.out, each gated by the SHOULD_LOG flag. The
 * one-argument forms log under this class's name as tag. The prefixed variants put the method's
 * name in the message text so that log lines can be filtered. The four-argument i also stores the
 * entry in the app database on a background thread.
 */
package com.gardavik.utils;

import android.util.Log;

import com.android.volley.VolleyError;

public final class LogUtils {

    /**
     * A compile-time constant, so setting it to false lets the compiler drop every guarded body.
     */
    private static final boolean SHOULD_LOG = true;
    private static final String TAG = LogUtils.class.getName();

    private LogUtils() {
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (SHOULD_LOG) {
            Log.d(tag, message);
        }
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        if (SHOULD_LOG) {
            Log.i(tag, message);
        }
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (SHOULD_LOG) {
            Log.e(tag, message);
        }
    }

    public static void println(String message) {
        println(TAG, message);
    }

    public static void println(String tag, String message) {
        if (SHOULD_LOG) {
            System.out.println(tag + ".println: " + message);
        }
    }

    public static void logInfo(String message) {
        logInfo(TAG, message);
    }

    /**
     * logInfo, logRequest and logSuccess all write at debug level; only their prefix tells them
     * apart.
     */
    public static void logInfo(String tag, String message) {
        if (SHOULD_LOG)
            Log.d(tag, "logInfo: " + message);
    }

    public static void logRequest(String message) {
        logRequest(TAG, message);
    }

    public static void logRequest(String tag, String message) {
        if (SHOULD_LOG)
            Log.d(tag, "logRequest: " + message);
    }

    public static void logSuccess(String message) {
        logSuccess(TAG, message);
    }

    public static void logSuccess(String tag, String message) {
        if (SHOULD_LOG)
            Log.d(tag, "logSuccess: " + message);
    }

    public static void logError(Exception exception) {
        logError(TAG, exception);
    }

    /**
     * Also prints the stack trace to standard error, which the VolleyError and String overloads do
     * not.
     */
    public static void logError(String tag, Exception exception) {
        if (SHOULD_LOG) {
            Log.e(tag, "logError: " + exception.getLocalizedMessage());
            exception.printStackTrace();
        }
    }

    public static void logError(VolleyError error) {
        logError(TAG, error);
    }

    public static void logError(String tag, VolleyError error) {
        if (SHOULD_LOG)
            Log.e(tag, "logError: " + error.getLocalizedMessage());
    }

    public static void logError(String message) {
        logError(TAG, message);
    }

    public static void logError(String tag, String message) {
        if (SHOULD_LOG)
            Log.e(tag, "logError: " + message);
    }

    /**
     * Writes to Logcat at once, then queues a database insert of an entities Log row holding the
     * class name, level and message. The row may only appear after this method returns.
     */
    public static void i(String tag, String className, int level, String message) {
        if (SHOULD_LOG) {
            Log.i(tag, message);
            AppUtils.runInBackground(() -> AppUtils.database().logsDao().addLogs(new com.gardavik.entities.Log(className, level, message)));
        }
    }
}
