/*
 * Adds expiry to another Cache. Every successful put records an ExpiryPolicy for the key, and get
 * checks that policy before reading, removing an expired entry from both places. After close the
 * delegate is gone, and every call returns null or false.
 */
package cn.lannenia.calendar.timedmemory;

import cn.ralvitor.cache.Cache;
import cn.ralvitor.cache.ExpiryPolicy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a memory cache so each entry expires after the timeout (or its own time for putTimed);
 * an expired entry is dropped when read.
 */
public class TimedMemoryCache implements Cache {
    /**
     * Expiry start and length for each key, kept beside the values held by the delegate.
     */
    private final Map<String, ExpiryPolicy> policies = Collections.synchronizedMap(new HashMap<>());
    private Cache delegate;
    private long timeout;

    public TimedMemoryCache(Cache delegate, long timeout) {
        this.delegate = delegate;
        this.timeout = timeout;
    }

    @Override
    public void close() {
        if (this.delegate != null) {
            this.delegate.close();
            this.delegate = null;
        }
        this.policies.clear();
    }

    @Override
    public <V> V get(String key) {
        if (this.delegate == null) {
            return null;
        }
        ExpiryPolicy policy = this.policies.get(key);
        // A key with no policy, meaning one stored in the delegate by some other path, is read
        // without any expiry check.
        if (policy != null && policy.isExpired()) {
            remove(key);
            return null;
        }
        return this.delegate.get(key);
    }

    @Override
    public <V> boolean put(String key, V value) {
        return putTimed(key, value, this.timeout);
    }

    @Override
    public <V> boolean putTimed(String key, V value, long time) {
        if (this.delegate == null) {
            return false;
        }
        boolean put = this.delegate.put(key, value);
        // A policy is recorded only when the delegate accepted the value. Putting the same key
        // again replaces the policy and restarts its time.
        if (put) {
            this.policies.put(key, new ExpiryPolicy(System.currentTimeMillis(), time));
        }
        return put;
    }

    @Override
    public boolean remove(String key) {
        if (this.delegate == null) {
            return false;
        }
        this.policies.remove(key);
        return this.delegate.remove(key);
    }
}
