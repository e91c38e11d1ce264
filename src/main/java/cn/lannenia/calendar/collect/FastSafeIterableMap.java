/*
 * Extends SafeIterableMap with a HashMap from each key to its node, so get and contains answer by
 * hashing. putIfAbsent and remove keep that HashMap in step with the base map.
 */
package cn.lannenia.calendar.collect;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    private HashMap<K, Node<K, V>> mHashMap = new HashMap<>();

    @Override
    protected Node<K, V> get(K k) {
        return mHashMap.get(k);
    }

    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> current = get(key);
        if (current != null) {
            return current.mValue;
        }
        // The node returned by the base put is stored, so later lookups find the same node the
        // base map holds.
        mHashMap.put(key, put(key, v));
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        V removed = super.remove(key);
        mHashMap.remove(key);
        return removed;
    }

    public boolean contains(K key) {
        return mHashMap.containsKey(key);
    }

    /**
     * Returns the entry in the key's node mPrevious link, or null when the key is absent.
     */
    public Map.Entry<K,V> ceil(K k) {
        if (contains(k)) {
            return mHashMap.get(k).mPrevious;
        }
        return null;
    }
}
