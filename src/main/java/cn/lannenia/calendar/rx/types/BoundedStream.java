/*
 * Joins a BoundedQueue and a Reactive Streams Subscription in one type.
 */
package cn.lannenia.calendar.rx.types;

import org.reactivestreams.Subscription;

public interface BoundedStream<T> extends BoundedQueue<T>, Subscription {
}
