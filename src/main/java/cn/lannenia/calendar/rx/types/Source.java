/*
 * Anything exposing its values as an RxJava Observable through getSource.
 */
package cn.lannenia.calendar.rx.types;

import io.reactivex.Observable;

public interface Source<T> {
    Observable<T> getSource();
}
