/*
 * Adapts four callbacks into a reactive-streams subscriber that can also be disposed. The object
 * itself is an AtomicReference holding the upstream Subscription. Storing
 * SubscriptionHelper.CANCELLED there marks it disposed or terminated, and the signal methods check
 * this so at most one terminal callback runs. Exceptions from callbacks become an onError, or go
 * to ReactiveHooks.onError once terminated.
 */
package cn.lannenia.calendar.rx;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import cn.lannenia.calendar.observers.ObserverMarker;
import cn.lannenia.calendar.hooks.ReactiveHooks;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

/**
 * LambdaSubscriber，观察者。
 * @param <T> 数据类型
 */
public final class LambdaSubscriber<T> extends AtomicReference<Subscription> implements FlowableSubscriber<T>, Subscription, Disposable, ObserverMarker {

    private static final long serialVersionUID = -7251123623727029452L;

    final Consumer<? super T> onNextConsumer;

    final Consumer<? super Throwable> onErrorConsumer;

    final Action onCompleteAction;

    final Consumer<? super Subscription> onSubscribeConsumer;

	/**
	 * 实例化LambdaSubscriber.
	 * @param onNext 当有数据时执行。
	 * @param onError 当发生异常时执行。
	 * @param onComplete 当结束时执行。
	 * @param onSubscribe 当订阅时执行。
	 */
    public LambdaSubscriber(final Consumer<? super T> onNext, final Consumer<? super Throwable> onError, final Action onComplete, final Consumer<? super Subscription> onSubscribe) {
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = onSubscribe;
    }

	@Override
	public void request(long n) {
		get().request(n);
	}

	@Override
	public void onSubscribe(final Subscription s) {
        // Only the first subscription is stored, and only then does onSubscribeConsumer run,
        // receiving this object so its request and cancel reach upstream.
        if (SubscriptionHelper.setOnce(this, s)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				// The stored reference is still s, not CANCELLED, so the following onError still
				// reaches onErrorConsumer.
				s.cancel();
                onError(ex);
            }
        }
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public void dispose() {
        cancel();
    }

    @Override
    public final boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public void onComplete() {
        if (get() != SubscriptionHelper.CANCELLED) {
            // Marking CANCELLED before the action runs makes later onNext and onComplete calls
            // no-ops and routes a later onError to ReactiveHooks.
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				ReactiveHooks.onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                onErrorConsumer.accept(t);
            } catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				// CompositeException keeps both the original error and the callback's failure.
				ReactiveHooks.onError(new CompositeException(t, e));
            }
        } else {
            // An error after termination or disposal has no consumer left, so it is reported
            // globally instead of dropped.
            ReactiveHooks.onError(t);
        }
    }

    @Override
    public void onNext(T argument) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(argument);
            } catch (Throwable e) {
				// A failing onNextConsumer cancels upstream, then ends the stream through onError
				// with the thrown exception.
				Exceptions.throwIfFatal(e);
				get().cancel();
                onError(e);
            }
        }

    }
}
