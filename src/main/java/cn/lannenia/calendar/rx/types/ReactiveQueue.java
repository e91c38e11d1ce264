/*
 * A BoundedQueue that can also be disposed as an RxJava Disposable.
 */
package cn.lannenia.calendar.rx.types;

import io.reactivex.disposables.Disposable;

public interface ReactiveQueue<T> extends BoundedQueue<T>, Disposable {
}
