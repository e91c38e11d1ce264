/*
 * A ValueSink that can also test a value with accepts.
 */
package cn.lannenia.calendar.rx.types;

import cn.lannenia.calendar.rx.ValueSink;

public interface Predicate<T> extends ValueSink<T> {
    boolean accepts(T value);
}
