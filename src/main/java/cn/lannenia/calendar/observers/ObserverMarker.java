package cn.lannenia.calendar.observers;

/**
 * Marks an observer that is built from lambdas.
 */
public interface ObserverMarker {
}
