/*
 * Keeps key/value pairs in a doubly linked list of nodes, with mStart and mEnd marking the ends
 * and mSize counting them. Every lookup is a linear scan from mStart using equals, so putIfAbsent
 * and remove take time proportional to the size. put appends at mEnd without checking for the key,
 * so keys stay unique only when entries are added through putIfAbsent.
 */
package cn.lannenia.calendar.collect;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Map;

/**
 * A linked map whose entries keep their insertion order; the lookup walks the list.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SafeIterableMap<K, V> {

    private Node<K, V> mStart;

    private Node<K, V> mEnd;

    private int mSize = 0;

    /**
     * Returns the first node whose key equals k, or null after walking off the end; equals is
     * called on the stored non-null key, so a null k never matches.
     */
    protected Node<K, V> get(K k) {
        Node<K, V> current = mStart;
        while (current != null) {
            if (current.mKey.equals(k)) {
                break;
            }
            current = current.mNext;
        }
        return current;
    }

    /**
     * A null result means the insert happened; a non-null result is the value already stored, and
     * the map is left unchanged.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> entry = get(key);
        if (entry != null) {
            return entry.mValue;
        }
        put(key, v);
        return null;
    }

    /**
     * On an empty map the new node becomes both mStart and mEnd; otherwise it is linked after the
     * old tail.
     */
    protected Node<K, V> put(@NonNull K key, @NonNull V v) {
        Node<K, V> newEntry = new Node<>(key, v);
        mSize++;
        if (mEnd == null) {
            mStart = newEntry;
            mEnd = mStart;
            return newEntry;
        }
        mEnd.mNext = newEntry;
        newEntry.mPrevious = mEnd;
        mEnd = newEntry;
        return newEntry;
    }

    public V remove(@NonNull K key) {
        Node<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }
        // Each neighbour is relinked, or the matching end pointer moves when the node was first or
        // last; removing the only node leaves both ends null.
        mSize--;
        if (toRemove.mPrevious != null) {
            toRemove.mPrevious.mNext = toRemove.mNext;
        } else {
            mStart = toRemove.mNext;
        }
        if (toRemove.mNext != null) {
            toRemove.mNext.mPrevious = toRemove.mPrevious;
        } else {
            mEnd = toRemove.mPrevious;
        }
        // Clearing the removed node's links keeps it from referencing nodes still in the list.
        toRemove.mNext = null;
        toRemove.mPrevious = null;
        return toRemove.mValue;
    }

    public int size() {
        return mSize;
    }

    static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        final K mKey;
        @NonNull
        final V mValue;
        Node<K, V> mNext;
        Node<K, V> mPrevious;

        Node(@NonNull K key, @NonNull V value) {
            mKey = key;
            this.mValue = value;
        }

        @NonNull
        @Override
        public K getKey() {
            return mKey;
        }

        @NonNull
        @Override
        public V getValue() {
            return mValue;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
    }
}
