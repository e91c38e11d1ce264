/*
 * Observable base holding a final key of type K, set once by subclass constructors.
 */
package cn.lannenia.calendar.observable;

import io.reactivex.Observable;

/**
 * Description：可根据key分组的对象
 */
public abstract class KeyedObservable<K, T> extends Observable<T> {

    final K key;

    protected KeyedObservable(K key) {
        this.key = key;
    }
}
