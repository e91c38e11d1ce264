package cn.lannenia.calendar.cache2;

import cn.ralvitor.cache.ExpiryPolicy;
import cn.lannenia.calendar.cache.DiskCache;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a DiskCache so each entry expires once its age passes its max age. The age is counted from
 * the file's last-modified time. Max ages are kept in memory and in an AgeStore file in the cache
 * directory, so they survive a restart.
 */
public class ExpiringCache implements DiskCache {
    private final Map<File, ExpiryPolicy> entryTimestamps;
    private DiskCache delegate;
    private long defaultMaxAgeMs;
    private AgeStore ageStore;

    public ExpiringCache(DiskCache aVar, long j) {
        this.entryTimestamps = Collections.synchronizedMap(new HashMap<>());
        this.delegate = aVar;
        this.defaultMaxAgeMs = j;
        // This must run after delegate is set, because getDirectory reads delegate.
        this.ageStore = new AgeStore(getDirectory());
    }

    /**
     * The file's mtime is reset to now so the policy rebuilt from lastModified after a restart
     * matches the in-memory one. AgeStore ignores ages of 0 or less.
     */
    private void touchEntry(String str, long j) {
        File file = this.delegate.getFile(str);
        long currentTimeMillis = System.currentTimeMillis();
        file.setLastModified(currentTimeMillis);
        this.ageStore.setLong(str, j);
        this.entryTimestamps.put(file, new ExpiryPolicy(currentTimeMillis, j));
    }

    /**
     * Returns 0 when the key has no policy in memory yet, even if the file exists on disk.
     */
    public long getEntryAge(String str) {
        File file = getFile(str);
        if (this.entryTimestamps != null && this.entryTimestamps.containsKey(file)) {
            ExpiryPolicy expiryPolicy = this.entryTimestamps.get(file);
            if (expiryPolicy != null) {
                return expiryPolicy.getRemaining();
            }
            return 0;
        }
        return 0;
    }

    /**
     * This has a side effect: an expired entry is deleted from disk and from both age records, yet
     * its File is still returned. A stored age of 0 or less falls back to defaultMaxAgeMs.
     */
    @Override
    public File getFile(String str) {
        if (this.delegate == null) {
            return null;
        }
        File file = this.delegate.getFile(str);
        if (file != null && file.exists()) {
            ExpiryPolicy expiryPolicy = this.entryTimestamps.get(file);
            boolean z = true;
            if (expiryPolicy == null) {
                long j = this.ageStore.getLong(str, 0);
                if (j <= 0) {
                    j = this.defaultMaxAgeMs;
                }
                expiryPolicy = new ExpiryPolicy(file.lastModified(), j);
                z = false;
            }
            if (expiryPolicy.isExpired()) {
                this.entryTimestamps.remove(file);
                this.ageStore.remove(str);
                this.delegate.remove(str);
                file.delete();
            } else if (!z) {
                this.entryTimestamps.put(file, expiryPolicy);
            }
        }
        return file;
    }

    @Override
    public <V> V get(String str, cn.lannenia.calendar.decoder.FileDecoder<V> aVar) {
        if (this.delegate == null) {
            return null;
        }
        // getFile runs first so an expired entry is purged before the delegate can read it.
        File file = getFile(str);
        if (file == null || !file.exists()) {
            return null;
        }
        return this.delegate.get(str, aVar);
    }

    /**
     * After close, delegate is null and every method returns null or false.
     */
    @Override
    public void close() {
        if (this.delegate != null) {
            this.delegate.close();
            this.delegate = null;
        }
        if (this.entryTimestamps != null) {
            this.entryTimestamps.clear();
        }
        this.ageStore = null;
    }

    @Override
    public File getDirectory() {
        if (this.delegate == null) {
            return null;
        }
        return this.delegate.getDirectory();
    }

    @Override
    public boolean remove(String str) {
        if (this.delegate == null) {
            return false;
        }
        this.entryTimestamps.remove(getFile(str));
        this.ageStore.remove(str);
        return this.delegate.remove(str);
    }

    @Override
    public <V> boolean put(String str, cn.lannenia.calendar.encoder.StreamEncoder<V> bVar, V v) throws IOException {
        if (this.delegate == null) {
            return false;
        }
        boolean put = this.delegate.put(str, bVar, v);
        // An entry with a live policy keeps its max age; an expired one starts afresh.
        ExpiryPolicy expiryPolicy = this.entryTimestamps.get(this.delegate.getFile(str));
        if (expiryPolicy == null || expiryPolicy.isExpired()) {
            touchEntry(str, this.defaultMaxAgeMs);
        }
        return put;
    }

    @Override
    public <V> boolean putWithMaxAge(String str, cn.lannenia.calendar.encoder.StreamEncoder<V> bVar, V v, long j) throws IOException {
        if (this.delegate == null) {
            return false;
        }
        boolean putWithMaxAge = this.delegate.putWithMaxAge(str, bVar, v, j);
        touchEntry(str, j);
        return putWithMaxAge;
    }
}
