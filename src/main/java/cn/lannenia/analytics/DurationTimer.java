/*
 * Stopwatch for page and app durations.
 */
package cn.lannenia.analytics;

import android.os.SystemClock;

/**
 * Measures from its creation; duration() is in seconds with millisecond precision.
 */
class DurationTimer {
    private final long startTime;

    DurationTimer() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
    }

    Double duration() {
        // 1500 ms elapsed gives 1.5.
        return (SystemClock.elapsedRealtime() - startTime) / 1000.0d;
    }
}
