/*
 * Sits in front of a DiskCache and a memory Cache. load checks memory first and falls back to disk
 * through a ReadConverter. save writes to whichever layers the CacheOptions enable, converting the
 * value for disk with a WriteConverter.
 */
package cn.ralvitor.cache;

import cn.lannenia.calendar.cache.DiskCache;
import cn.lannenia.calendar.convert.ReadConverter;
import cn.lannenia.calendar.convert.WriteConverter;
import cn.lannenia.calendar.util.CacheLog;

import java.io.IOException;

/**
 * Reads from memory first, then from disk; writes where the options allow.
 */
public class CacheLoader {
    private final DiskCache diskCache;
    private final Cache memoryCache;

    public CacheLoader(DiskCache diskCache, Cache memoryCache) {
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
    }

    public Object load(String key, ReadConverter reader) {
        Object value = memoryCache.get(key);
        // A null from memory counts as a miss; a disk hit is returned without being copied into
        // memory.
        if (value != null) {
            return value;
        }
        return diskCache.get(key, reader);
    }

    public void save(String key, WriteConverter writer, Object value, CacheOptions options) {
        // Memory is written first, so it keeps the value even if the disk write then fails.
        if (options.isMemoryEnabled()) {
            memoryCache.put(key, value);
        }
        if (options.isDiskEnabled()) {
            try {
                // A positive expire time goes to putWithMaxAge; zero or a negative value uses
                // plain put.
                if (options.getExpireTime() > 0) {
                    diskCache.putWithMaxAge(key, writer, value, options.getExpireTime());
                } else {
                    diskCache.put(key, writer, value);
                }
            } catch (IOException e) {
                // Disk failures are logged and not rethrown, so save never reports them to its
                // caller.
                CacheLog.e(e.getMessage());
            }
        }
    }
}
