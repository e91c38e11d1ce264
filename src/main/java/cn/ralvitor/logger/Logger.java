/*
 * Static switches and level methods over android.util.Log; debug starts false, so nothing is
 * written until setDebug(true) runs.
 */
package cn.ralvitor.logger;

import android.util.Log;

/**
 * App log: writes under one tag while debug is on; a null message is logged as "null".
 */
public class Logger {

    private static boolean debug;

    private static String tag = "Logger";

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void d(String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String subTag, String msg) {
        // The sub-tag becomes a prefix of the message, not part of the log tag.
        if (debug) Log.i(tag, subTag + ": " + msg);
    }

    public static void w(String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
