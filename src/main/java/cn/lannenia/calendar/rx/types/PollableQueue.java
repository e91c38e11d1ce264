/*
 * A Queue whose poll is redeclared without the checked Exception.
 */
package cn.lannenia.calendar.rx.types;

public interface PollableQueue<T> extends Queue<T> {
    @Override
    T poll();
}
