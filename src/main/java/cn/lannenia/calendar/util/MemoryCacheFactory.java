/*
 * Builds an in-memory Cache that evicts the least recently used entry once a count limit is
 * passed; create is the only way in, and every access goes through one synchronized map.
 */
package cn.lannenia.calendar.util;

import cn.ralvitor.cache.Cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the memory cache: an LRU map holding at most count entries.
 */
public class MemoryCacheFactory {

    public static Cache create(int count) {
        return new LruMemoryCache(count);
    }

    private static class LruMemoryCache implements Cache {
        private final Map<String, Object> map;

        LruMemoryCache(final int count) {
            // Access order (true) moves an entry to the end on every get and put, so the eldest
            // entry is the least recently used; with count 2, putting a and b, reading a, then
            // putting c evicts b.
            this.map = Collections.synchronizedMap(new LinkedHashMap<String, Object>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                    // Checked after each put; a count of 0 or less evicts every entry as soon as
                    // it is added.
                    return size() > count;
                }
            });
        }

        @Override
        public void close() {
            this.map.clear();
        }

        @Override
        public <V> V get(String key) {
            return (V) this.map.get(key);
        }

        @Override
        public <V> boolean put(String key, V value) {
            // Null keys and null values are refused with false and never stored.
            if (key == null || value == null) {
                return false;
            }
            this.map.put(key, value);
            return true;
        }

        @Override
        public <V> boolean putTimed(String key, V value, long time) {
            return put(key, value);
        }

        @Override
        public boolean remove(String key) {
            // True only when the key had an entry.
            return this.map.remove(key) != null;
        }
    }
}
