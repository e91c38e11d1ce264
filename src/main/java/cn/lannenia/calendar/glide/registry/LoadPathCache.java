/*
 * Caches LoadPath lookups by data, resource and transcode class, including negative results. put
 * stores EMPTY_PATH for a null path, so get returning null means a cache miss, while a result
 * passing isEmptyPath means no path exists. Like ClassListCache, get recycles one key through
 * takeKey and keyHolder.
 */
package cn.lannenia.calendar.glide.registry;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
    // Stored in place of a null path so that "no path" can be cached too
    private static final LoadPath<?, ?, ?> EMPTY_PATH =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new DecodePath<>(Object.class, Object.class, Object.class,
                                    Collections.emptyList(), new UnitTranscoder<>(),
                                    null)), null);
    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    private final AtomicReference<MultiClassKey> keyHolder = new AtomicReference<>();

    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
        // Null is never equal to the sentinel, so a cache miss is not taken for a known absent
        // path.
        return EMPTY_PATH.equals(path);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass,
                                                                                 Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        MultiClassKey key = takeKey(dataClass, resourceClass, transcodeClass);
        LoadPath<?, ?, ?> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        keyHolder.set(key);
        // The cast is unchecked, and the sentinel is typed on Object, so callers must test
        // isEmptyPath before using the result.
        return (LoadPath<Data, TResource, Transcode>) result;
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                    @Nullable LoadPath<?, ?, ?> path) {
        synchronized (cache) {
            // A fresh key per entry, since the recycled lookup key is changed on every get.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    path == null ? EMPTY_PATH : path);
        }
    }

    private MultiClassKey takeKey(Class<?> dataClass, Class<?> resourceClass,
                                  Class<?> transcodeClass) {
        // Taking the key out atomically keeps two threads from setting the same key; a thread that
        // finds none allocates a new one.
        MultiClassKey key = keyHolder.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }
}
