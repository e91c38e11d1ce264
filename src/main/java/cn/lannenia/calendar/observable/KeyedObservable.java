package cn.lannenia.calendar.observable;

import cn.lannenia.calendar.Jb.o;

/**
 * Description：可根据key分组的对象
 */
public abstract class KeyedObservable<K, T> extends o<T> {

    /**
     * This is fixed at construction, and the constructor does not reject null.
     */
    final K key;

    protected KeyedObservable(K key) {
        this.key = key;
    }
}
