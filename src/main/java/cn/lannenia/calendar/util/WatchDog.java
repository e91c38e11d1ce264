/*
 * Acts as a process-wide flag: getLiveStatus is false until start runs, and nothing resets it to
 * false.
 */
package cn.lannenia.calendar.util;

/**
 * Records that the app process is up; start may be called more than once.
 */
public class WatchDog {

    /**
     * volatile makes a start on one thread visible to getLiveStatus on any other.
     */
    private static volatile boolean started;

    public static void start() {
        started = true;
    }

    public static boolean getLiveStatus() {
        return started;
    }
}
