/*
 * Process-wide entry point that saves and loads Serializable values through a CacheLoader built
 * from a CacheConfig. init must be called first; until then, load returns null and save does
 * nothing, and both log an error. Calling init again closes the previous config's caches before
 * wiring in the new one.
 */
package cn.ralvitor.cache;

import cn.lannenia.calendar.convert.ReadConverter;
import cn.lannenia.calendar.convert.WriteConverter;
import cn.lannenia.calendar.decode.SerializableDecoder;
import cn.lannenia.calendar.encode.SerializableEncoder;
import cn.lannenia.calendar.util.CacheLog;

public class CacheManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CacheManager sInstance;
    private ExecutorHolder executorHolder;
    private CacheConfig config;
    private CacheLoader loader;

    private CacheManager() {
    }

    /**
     * A non-null loader is the sign that init has run.
     */
    private boolean isTaskRunning() {
        if (this.loader == null) {
            CacheLog.e("The loadTask is not running");
            return false;
        }
        return true;
    }

    public static CacheManager getInstance() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager();
                }
            }
        }
        return sInstance;
    }

    public <V extends java.io.Serializable> V load(String uri) {
        if (!this.isTaskRunning()) {
            return null;
        }
        // The cast to V is unchecked, so a stored value of another type fails only where the
        // caller uses the result.
        ReadConverter reader = new ReadConverter<>(new SerializableDecoder<>());
        return (V) this.loader.load(uri, reader);
    }

    public void init(CacheConfig config) {
        if (this.config != null) {
            this.config.close();
            this.config = null;
        }
        this.config = config;
        this.executorHolder = new ExecutorHolder(config);
        this.loader = new CacheLoader(config.createDiskCache(), config.createMemoryCache());
    }

    public <V extends java.io.Serializable> void save(String key, V value) {
        if (!isTaskRunning()) {
            return;
        }
        WriteConverter writer = new WriteConverter<>(new SerializableEncoder<V>());
        // The config's options travel with the value, letting the loader apply them to the write.
        this.loader.save(key, writer, value, this.config.options);
    }
}
