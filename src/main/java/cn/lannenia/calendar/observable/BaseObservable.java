package cn.lannenia.calendar.observable;

import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservablePublishClassic;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Description：对Observable的实现和封装
 */
public abstract class BaseObservable<T> extends ConnectableObservable<T> {

    /**
     * Subclasses supply the connect logic, which is handed the connection's Disposable.
     */
    public abstract void connect(Consumer<? super Disposable> connection);

    // ObservablePublishClassic 的实例先以其数据源重新包装为 ObservablePublishAlt
    private ConnectableObservable<T> fuseIfPossible() {
        if (this instanceof ObservablePublishClassic) {
            return RxJavaPlugins.onAssembly(
                    new ObservablePublishAlt<T>(((ObservablePublishClassic<T>) this).publishSource()));
        }
        return this;
    }

    public Observable<T> toObservable() {
        // fuseIfPossible runs first, so ObservableRefCount wraps the rewrapped ObservablePublishAlt
        // instead of an ObservablePublishClassic.
        return RxJavaPlugins.onAssembly(new ObservableRefCount<T>(fuseIfPossible()));
    }

}
