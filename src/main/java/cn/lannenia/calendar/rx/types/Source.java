package cn.lannenia.calendar.rx.types;

import cn.lannenia.calendar.rx.Observable;

/**
 * Exposes the Observable it is backed by.
 */
public interface Source<T> {
    Observable<T> getSource();
}
