/*
 * Tracks whether something started at startTime, in System.currentTimeMillis milliseconds, has
 * outlived its duration.
 */
package cn.ralvitor.cache;

public class ExpiryPolicy {
    private long startTime;
    private long duration;

    public ExpiryPolicy(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
        // A non-positive duration means the entry never expires
        if (this.duration <= 0) {
            this.duration = Long.MAX_VALUE;
        }
    }

    public boolean isExpired() {
        return (System.currentTimeMillis() - startTime) > duration;
    }

    /**
     * Goes negative once expired: start 1000, duration 500, now 1700 gives -200.
     */
    public long getRemaining() {
        return duration - (System.currentTimeMillis() - startTime);
    }
}
