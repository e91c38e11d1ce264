/*
 * A Queue that also maps a requested size to a capacity.
 */
package cn.lannenia.calendar.rx.types;

public interface BoundedQueue<T> extends Queue<T> {
    int capacityFor(int requested);
}
