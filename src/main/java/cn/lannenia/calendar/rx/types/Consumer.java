/*
 * Generic interface with no methods, typed only by T.
 */
package cn.lannenia.calendar.rx.types;

public interface Consumer<T> {
}
