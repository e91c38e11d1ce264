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
     * Subclasses supply the subscribe logic, which is typed on c rather than on T.
     */
    public abstract void subscribeActual(Consumer<? super Disposable> observer);

    // Ia 的实例先以其数据源重新包装为 Ha
    private ConnectableObservable<T> fuseIfPossible() {
        if (this instanceof ObservablePublishClassic) {
            return RxJavaPlugins.onAssembly(
                    new ObservablePublishAlt<T>(((ObservablePublishClassic<T>) this).publishSource()));
        }
        return this;
    }

    public Observable<T> toObservable() {
        // fuseIfPossible runs first, so Pa wraps the rewrapped Ha instead of an Ia.
        return RxJavaPlugins.onAssembly(new ObservableRefCount<T>(fuseIfPossible()));
    }

}
