/*
 * Settings for cache writes, fixed at construction from an OptionsBuilder. The builder starts with
 * disk enabled, memory and debug disabled, and zero expire time and max size. It has no setters,
 * so build yields exactly these values. debugEnabled is stored but has no getter here.
 */
package cn.ralvitor.cache;

public class CacheOptions {
    private long expireTime;
    private boolean diskEnabled;
    private long maxSize;
    private boolean debugEnabled;
    private boolean memoryEnabled;

    public CacheOptions(OptionsBuilder builder) {
        this.diskEnabled = builder.diskEnabled;
        this.memoryEnabled = builder.memoryEnabled;
        this.debugEnabled = builder.debugEnabled;
        this.expireTime = builder.expireTime;
        this.maxSize = builder.maxSize;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public boolean isDiskEnabled() {
        return diskEnabled;
    }

    public boolean isMemoryEnabled() {
        return memoryEnabled;
    }

    public static class OptionsBuilder {
        private boolean diskEnabled = true;
        private boolean memoryEnabled = false;
        private boolean debugEnabled = false;
        private long expireTime;
        private long maxSize;

        public CacheOptions build() {
            return new CacheOptions(this);
        }
    }
}
