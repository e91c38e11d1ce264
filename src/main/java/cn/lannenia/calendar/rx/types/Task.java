/*
 * A Callable whose call is redeclared without the checked Exception.
 */
package cn.lannenia.calendar.rx.types;

import java.util.concurrent.Callable;

public interface Task<T> extends Callable<T> {
    @Override
    T call();
}
