/*
 * Collects cache settings through ConfigBuilder, which fills every unset value with a default at
 * build time, and holds the resulting underlying memory cache, disk cache, executor and options.
 * CacheManager reads it in init: createDiskCache and createMemoryCache wrap the stored caches with
 * the lifetime and clean interval. close shuts both underlying caches.
 */
package cn.ralvitor.cache;

import android.content.Context;

import java.util.concurrent.Executor;

import cn.lannenia.calendar.cache.DiskCache;
import cn.lannenia.calendar.cache2.ExpiringCache;
import cn.lannenia.calendar.naming.DefaultFileNameGenerator;
import cn.lannenia.calendar.naming.FileNameGenerator;
import cn.lannenia.calendar.timedmemory.TimedMemoryCache;
import cn.lannenia.calendar.util.DiskCacheFactory;
import cn.lannenia.calendar.util.MemoryCacheFactory;

public class CacheConfig {
    public CacheOptions options;
    private DiskCache diskCache;
    Executor executor;
    private Cache memoryCache;
    private long lifetime;
    private long timeout;

    public static class ConfigBuilder {
        DiskCache diskCache;
        Executor executor;
        Cache memoryCache;
        Context context;
        FileNameGenerator codec;
        long maxSize;
        int memoryCount;
        private long timeout;
        private long lifetime;
        int fileCount;
        public CacheOptions options;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public ConfigBuilder setLifetime(long lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public ConfigBuilder setCleanInterval(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * A zero or null field counts as unset, so an explicit zero cannot be requested this way;
         * negative values pass through unchanged.
         */
        private void applyDefaults() {
            if (this.lifetime == 0) {
                this.lifetime = 525600000;
            }
            if (this.timeout == 0) {
                this.timeout = 5000;
            }
            if (this.codec == null) {
                this.codec = new DefaultFileNameGenerator();
            }
            if (this.maxSize == 0) {
                // The default is 8388608, which equals 8 × 1024 × 1024.
                this.maxSize = 8388608;
            }
            if (this.fileCount == 0) {
                this.fileCount = 50;
            }
            if (this.memoryCount == 0) {
                this.memoryCount = 30;
            }
            if (this.memoryCache == null) {
                // memoryCount is defaulted above first, so the factory never receives zero.
                this.memoryCache = MemoryCacheFactory.create(this.memoryCount);
            }
            if (this.diskCache == null) {
                // codec, maxSize and fileCount are all defaulted before this step, so the factory
                // gets their final values.
                this.diskCache = DiskCacheFactory.create(context, codec, maxSize, fileCount);
            }
            if (this.executor == null) {
                this.executor = ExecutorFactory.createExecutor();
            }
            if (this.options == null) {
                this.options = new CacheOptions.OptionsBuilder().build();
            }
        }

        public CacheConfig build() {
            applyDefaults();
            return new CacheConfig(this);
        }

        public ConfigBuilder setFileCount(int fileCount) {
            this.fileCount = fileCount;
            return this;
        }

        public ConfigBuilder setMemoryCount(int memoryCount) {
            this.memoryCount = memoryCount;
            return this;
        }
    }

    /**
     * Only the built caches, executor, options and the two time values are kept; codec, sizes and
     * counts serve only to build the caches.
     */
    public CacheConfig(ConfigBuilder b) {
        this.executor = b.executor;
        this.diskCache = b.diskCache;
        this.memoryCache = b.memoryCache;
        this.timeout = b.timeout;
        this.lifetime = b.lifetime;
        this.options = b.options;
    }

    /**
     * Each call returns a new wrapper around the same underlying disk cache, using the configured
     * lifetime.
     */
    public DiskCache createDiskCache() {
        return new ExpiringCache(this.diskCache, this.lifetime);
    }

    /**
     * Each call returns a new wrapper around the same underlying memory cache, using the clean
     * interval.
     */
    public Cache createMemoryCache() {
        return new TimedMemoryCache(this.memoryCache, this.timeout);
    }

    /**
     * Nulling each field after closing it makes a second call do nothing.
     */
    public void close() {
        if (this.diskCache != null) {
            this.diskCache.close();
            this.diskCache = null;
        }
        if (this.memoryCache != null) {
            this.memoryCache.close();
            this.memoryCache = null;
        }
    }
}
