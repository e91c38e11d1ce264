/*
 * Writes cache error messages to Logcat under one tag.
 */
package cn.lannenia.calendar.util;

import android.util.Log;

/**
 * Log output of the cache.
 */
public class CacheLog {
    private static final String TAG = "CacheManager";

    public static void e(String msg) {
        // String.valueOf lets a null message be logged as the text null.
        Log.e(TAG, String.valueOf(msg));
    }
}
