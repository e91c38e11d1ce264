/*
 * Minimal queue contract: offer, poll, which may throw, isEmpty and clear.
 */
package cn.lannenia.calendar.rx.types;

public interface Queue<T> {
    boolean offer(T item);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
