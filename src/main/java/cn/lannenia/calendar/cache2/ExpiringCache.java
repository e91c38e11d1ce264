/*
 * Wraps another disk cache and deletes entries whose age has passed a per-entry maximum. Writes
 * record the max age both in an AgeStore file in the delegate's directory and in an in-memory map
 * keyed by the entry's File. getFile checks that policy on every lookup and evicts expired
 * entries, and get and getRemainingTime go through it. After close the delegate is dropped and
 * every method returns null, false or 0.
 */
package cn.lannenia.calendar.cache2;

import cn.ralvitor.cache.ExpiryPolicy;
import cn.lannenia.calendar.cache.DiskCache;
import cn.lannenia.calendar.decoder.FileDecoder;
import cn.lannenia.calendar.encoder.StreamEncoder;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringCache implements DiskCache {
    private final Map<File, ExpiryPolicy> entryTimestamps;
    private DiskCache delegate;
    private long defaultMaxAgeMs;
    private AgeStore ageStore;

    public ExpiringCache(DiskCache delegate, long defaultMaxAgeMs) {
        this.entryTimestamps = Collections.synchronizedMap(new HashMap<>());
        this.delegate = delegate;
        this.defaultMaxAgeMs = defaultMaxAgeMs;
        // getDirectory reads the delegate, so the delegate must be assigned before this line.
        this.ageStore = new AgeStore(getDirectory());
    }

    private void touchEntry(String key, long maxAge) {
        File file = this.delegate.getFile(key);
        long currentTimeMillis = System.currentTimeMillis();
        // Setting the file time to the same instant keeps a policy later rebuilt from lastModified
        // in line with the one cached here.
        file.setLastModified(currentTimeMillis);
        this.ageStore.setLong(key, maxAge);
        this.entryTimestamps.put(file, new ExpiryPolicy(currentTimeMillis, maxAge));
    }

    public long getRemainingTime(String key) {
        // getFile runs first, so an existing entry has its policy loaded into the map or, if
        // expired, is evicted. A key with no file gives 0.
        File file = getFile(key);
        if (this.entryTimestamps != null && this.entryTimestamps.containsKey(file)) {
            ExpiryPolicy expiryPolicy = this.entryTimestamps.get(file);
            if (expiryPolicy != null) {
                return expiryPolicy.getRemaining();
            }
            return 0;
        }
        return 0;
    }

    @Override
    public File getFile(String key) {
        if (this.delegate == null) {
            return null;
        }
        File file = this.delegate.getFile(key);
        if (file != null && file.exists()) {
            ExpiryPolicy expiryPolicy = this.entryTimestamps.get(file);
            boolean inMemory = true;
            // With nothing in memory, the policy is rebuilt from the file's modification time and
            // the stored max age. The default is used when the stored value is missing or not
            // positive.
            if (expiryPolicy == null) {
                long maxAge = this.ageStore.getLong(key, 0);
                if (maxAge <= 0) {
                    maxAge = this.defaultMaxAgeMs;
                }
                expiryPolicy = new ExpiryPolicy(file.lastModified(), maxAge);
                inMemory = false;
            }
            // An expired entry is cleared from the map, the age store and the delegate. The
            // now-deleted File is still returned, so callers must check exists().
            if (expiryPolicy.isExpired()) {
                this.entryTimestamps.remove(file);
                this.ageStore.remove(key);
                this.delegate.remove(key);
                file.delete();
            } else if (!inMemory) {
                this.entryTimestamps.put(file, expiryPolicy);
            }
        }
        return file;
    }

    @Override
    public <V> V get(String key, FileDecoder<V> decoder) {
        if (this.delegate == null) {
            return null;
        }
        File file = getFile(key);
        if (file == null || !file.exists()) {
            return null;
        }
        return this.delegate.get(key, decoder);
    }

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
    public boolean remove(String key) {
        if (this.delegate == null) {
            return false;
        }
        // getFile here may already evict an expired entry before the delegate's own removal.
        this.entryTimestamps.remove(getFile(key));
        this.ageStore.remove(key);
        return this.delegate.remove(key);
    }

    @Override
    public <V> boolean put(String key, StreamEncoder<V> encoder, V value) throws IOException {
        if (this.delegate == null) {
            return false;
        }
        boolean put = this.delegate.put(key, encoder, value);
        // An entry with a live policy keeps its max age; an expired one starts afresh.
        ExpiryPolicy expiryPolicy = this.entryTimestamps.get(this.delegate.getFile(key));
        if (expiryPolicy == null || expiryPolicy.isExpired()) {
            touchEntry(key, this.defaultMaxAgeMs);
        }
        return put;
    }

    @Override
    public <V> boolean putWithMaxAge(String key, StreamEncoder<V> encoder, V value, long maxAge) throws IOException {
        if (this.delegate == null) {
            return false;
        }
        boolean putWithMaxAge = this.delegate.putWithMaxAge(key, encoder, value, maxAge);
        // Unlike put, an explicit max age always restarts the entry's clock.
        touchEntry(key, maxAge);
        return putWithMaxAge;
    }
}
