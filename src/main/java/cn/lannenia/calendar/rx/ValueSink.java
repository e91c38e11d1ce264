package cn.lannenia.calendar.rx;

/**
 * Receives values; a marker for the types that values can be handed to.
 */
public interface ValueSink<T> {
}
