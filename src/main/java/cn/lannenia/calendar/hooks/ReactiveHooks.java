package cn.lannenia.calendar.hooks;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import cn.lannenia.calendar.observable.BaseObservable;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import org.reactivestreams.Subscriber;

import java.util.concurrent.Callable;

/**
 * Global, optional hooks around reactive types, schedulers and error reporting. Every hook field
 * starts null, and a null hook means the input passes through unchanged. The fields are volatile
 * so a hook installed on one thread is seen by all others.
 */
public final class ReactiveHooks {

    /**
     * Receives errors from onError; when it is null, those errors go straight to the current
     * thread's uncaught exception handler.
     */
    static volatile Consumer<? super Throwable> errorHandler;
    static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> computationInit;
    static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> ioInit;
    static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> newThreadInit;
    static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> singleInit;
    static volatile Function<? super Scheduler, ? extends Scheduler> trampolineHook;
    static volatile Function<? super Scheduler, ? extends Scheduler> computationHook;
    static volatile Function<? super Scheduler, ? extends Scheduler> ioHook;
    static volatile Function<? super Scheduler, ? extends Scheduler> singleSchedulerHook;
    static volatile Function<? super Runnable, ? extends Runnable> runnableHook;

    static volatile Function<? super Flowable, ? extends Flowable> flowableHook;

    static volatile Function<? super Observable, ? extends Observable> observableHook;

    static volatile Function<? super BaseObservable, ? extends BaseObservable> connectableHook;

    static volatile Function<? super Single, ? extends Single> singleHook;

    static volatile Function<? super Maybe, ? extends Maybe> maybeHook;

    static volatile Function<? super Completable, ? extends Completable> completableHook;

    static volatile BiFunction<? super Flowable, ? super Subscriber, ? extends Subscriber> flowableSubscribeHook;

    static volatile BiFunction<? super Single, ? super SingleObserver, ? extends SingleObserver> singleObserverHook;

    static volatile BiFunction<? super Observable, ? super Observer, ? extends Observer> observableObserverHook;

    static volatile BiFunction<? super Maybe, ? super MaybeObserver, ? extends MaybeObserver> maybeObserverHook;

    static volatile BiFunction<? super Completable, ? super CompletableObserver, ? extends CompletableObserver> completableObserverHook;
    /**
     * Consulted by checkLockdown; null means not locked down.
     */
    static volatile BooleanSupplier lockdownCheck;
    static volatile boolean strictMode;

    /**
     * Get the strict mode value.
     *
     * @return whether the strict mode is enabled
     */
    public static boolean isStrictMode() {
        return strictMode;
    }

    /**
     * Calls the associated hook function.
     *
     * @param source   the hook's input value
     * @param onCreate the subscriber
     * @param <T>      the value type
     * @return the value returned by the hook or the subscriber
     */
    public static <T> Subscriber<? super T> wrapFlowableSubscriber(final Flowable<T> source, final Subscriber<? super T> onCreate) {
        // Each wrapper reads its hook field into a local once. A concurrent reset to null between
        // the check and the call therefore cannot cause a NullPointerException. Every method below
        // follows the same pattern.
        BiFunction<? super Flowable, ? super Subscriber, ? extends Subscriber> f = flowableSubscribeHook;
        if (f != null) {
            // The hook may return a different subscriber, and its result is used in place of
            // onCreate.
            return apply(f, source, onCreate);
        }
        return onCreate;
    }

    /**
     * Calls the lockdown function or returns false.
     *
     * @return true if locked down
     */
    public static boolean checkLockdown() {
        BooleanSupplier b = lockdownCheck;
        if (b != null) {
            try {
                return b.getAsBoolean();
            } catch (Throwable ex) {
                // A failing lockdown supplier propagates to the caller instead of being read as
                // false.
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }
        return false;
    }

    /**
     * Wraps the scheduler intance.
     *
     * @param source the scheduler instance to wrap
     * @return the wrapped scheduler
     */
    public static Scheduler wrapTrampolineScheduler(Scheduler source) {
        Function<? super Scheduler, ? extends Scheduler> f = trampolineHook;
        return f == null ? source : (Scheduler) apply(f, source);
    }

    /**
     * Calls the hook function.
     *
     * @param callable the callable to pass to the init hook
     * @return the result of the hook or the root callable's scheduler
     */
    public static Scheduler initComputationScheduler(Callable<Scheduler> callable) {
        // The callable is checked before the hook is consulted, so a null callable fails even when
        // no hook is set. The hook receives the callable rather than a scheduler, so it can decide
        // whether the default scheduler is created at all.
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        Function<? super Callable<Scheduler>, ? extends Scheduler> f = computationInit;
        if (f == null) {
            // Without a hook the callable's own scheduler is used, and a null result is rejected.
            return callRequireNonNull(callable);
        }
        return applyRequireNonNull(f, callable);
    }

    /**
     * Calls the hook function.
     *
     * @param callable the callable to pass to the init hook
     * @return the result of the hook or the root callable's scheduler
     */
    public static Scheduler initIoScheduler(Callable<Scheduler> callable) {
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        Function<? super Callable<Scheduler>, ? extends Scheduler> f = ioInit;
        if (f == null) {
            return callRequireNonNull(callable);
        }
        return applyRequireNonNull(f, callable);
    }

    /**
     * Calls the hook function.
     *
     * @param callable the callable to pass to the init hook
     * @return the result of the hook or the root callable's scheduler
     */
    public static Scheduler initSingleScheduler(Callable<Scheduler> callable) {
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        Function<? super Callable<Scheduler>, ? extends Scheduler> f = singleInit;
        if (f == null) {
            return callRequireNonNull(callable);
        }
        return applyRequireNonNull(f, callable);

    }

    /**
     * Calls the hook function.
     *
     * @param callable the callable to pass to the init hook
     * @return the result of the hook or the root callable's scheduler
     */
    public static Scheduler initNewThreadScheduler(Callable<Scheduler> callable) {
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        Function<? super Callable<Scheduler>, ? extends Scheduler> f = newThreadInit;
        if (f == null) {
            return callRequireNonNull(callable);
        }
        return applyRequireNonNull(f, callable);
    }

    /**
     * Wraps the run by applying a hook function.
     *
     * @param run the run to wrap
     * @return the wrapped run or the run if the hook is null
     */
    public static Runnable wrapRunnable(Runnable run) {
        // A null runnable is rejected even when no hook is installed.
        ObjectHelper.requireNonNull(run, "run is null");
        Function<? super Runnable, ? extends Runnable> f = runnableHook;
        if (f == null) {
            return run;
        }
        return (Runnable) apply(f, run);
    }

    /**
     * Called when an undeliverable error occurs.
     *
     * @param error the error to report
     */
    public static void onError(Throwable error) {
        Consumer<? super Throwable> f = errorHandler;

        // Null is replaced by a NullPointerException so the handler always receives an error
        // instance.
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // Errors classed as bugs are reported as they are. Anything else is wrapped in
            // UndeliverableException, so a handler can tell the two kinds apart by type.
            if (!isBugError(error)) {
                error = new UndeliverableException(error);
            }
        }

        if (f != null) {
            // If the handler throws, its own exception and then the original error both reach the
            // uncaught exception handler.
            try {
                f.accept(error);
                return;
            } catch (Throwable e) {
                // the handler itself failed: report its exception
                e.printStackTrace();
                reportUncaught(e);
            }
        }

        // no plugin reaction happened or it threw, report as is
        error.printStackTrace(); // NOPMD
        reportUncaught(error);
    }

    /**
     * Check if the given error is one of the bug errors.
     *
     * @param error the error instance to check
     * @return true if the error is a bug error
     */
    static boolean isBugError(Throwable error) {
        // Each test uses instanceof, so subclasses of these types count as bug errors too.
        if (error instanceof OnErrorNotImplementedException) {
            return true;
        }
        if (error instanceof MissingBackpressureException) {
            return true;
        }
        if (error instanceof IllegalStateException) {
            return true;
        }
        if (error instanceof NullPointerException) {
            return true;
        }
        if (error instanceof IllegalArgumentException) {
            return true;
        }
        return error instanceof CompositeException;
    }

    /**
     * Forwards the error to the current thread's uncaught exception handler.
     *
     * @param ex the exception to report
     */
    static void reportUncaught(Throwable ex) {
        Thread currentThread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = currentThread.getUncaughtExceptionHandler();
        // The handler runs on the reporting thread; what happens after it returns depends on the
        // handler installed.
        handler.uncaughtException(currentThread, ex);
    }

    /**
     * Calls the associated hook function.
     *
     * @param <T>      the value type
     * @param source   the hook's input value
     * @param observer the value
     * @return the value returned by the hook
     */
    public static <T> Observer<? super T> wrapObservableObserver(Observable<T> source, Observer<? super T> observer) {
        BiFunction<? super Observable, ? super Observer, ? extends Observer> f = observableObserverHook;
        if (f != null) {
            return apply(f, source, observer);
        }
        return observer;
    }

    /**
     * Calls the associated hook function.
     *
     * @param <T>      the value type
     * @param source   the hook's input value
     * @param observer the value
     * @return the value returned by the hook
     */
    public static <T> MaybeObserver<? super T> wrapMaybeObserver(Maybe<T> source, MaybeObserver<? super T> observer) {
        BiFunction<? super Maybe, ? super MaybeObserver, ? extends MaybeObserver> f = maybeObserverHook;
        if (f != null) {
            return apply(f, source, observer);
        }
        return observer;
    }

    /**
     * Wraps the scheduler intance.
     *
     * @param source the scheduler instance to wrap
     * @return the wrapped scheduler
     */
    public static Scheduler wrapComputationSchedulerHook(Scheduler source) {
        Function<? super Scheduler, ? extends Scheduler> f = computationHook;
        return f == null ? source : (Scheduler) apply(f, source);
    }

    /**
     * Wraps the scheduler intance.
     *
     * @param source the scheduler instance to wrap
     * @return the wrapped scheduler
     */
    public static Scheduler wrapIoSchedulerHook(Scheduler source) {
        Function<? super Scheduler, ? extends Scheduler> f = ioHook;
        return f == null ? source : (Scheduler) apply(f, source);
    }

    /**
     * Wraps the scheduler intance.
     *
     * @param source the scheduler instance to wrap
     * @return the wrapped scheduler
     */
    public static Scheduler wrapSingleSchedulerHook(Scheduler source) {
        Function<? super Scheduler, ? extends Scheduler> f = singleSchedulerHook;
        return f == null ? source : (Scheduler) apply(f, source);
    }

    /**
     * Calls the associated hook function.
     *
     * @param source            the hook's input value
     * @param completableObserver the value
     * @return the value returned by the hook
     */
    public static CompletableObserver wrapCompletableObserver(Completable source, CompletableObserver completableObserver) {
        BiFunction<? super Completable, ? super CompletableObserver, ? extends CompletableObserver> f = completableObserverHook;
        if (f != null) {
            return apply(f, source, completableObserver);
        }
        return completableObserver;
    }

    /**
     * Calls the associated hook function.
     *
     * @param source the hook's input value
     * @return the value returned by the hook
     */
    public static <T> Observable<T> wrapObservable(Observable<T> source) {
        Function<? super Observable, ? extends Observable> f = observableHook;
        if (f != null) {
            return apply(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     *
     * @param source         the hook's input value
     * @param singleObserver the callback
     * @return the value returned by the hook
     */
    public static <T> SingleObserver<? super T> wrapSingleObserver(Single<T> source, SingleObserver<? super T> singleObserver) {
        BiFunction<? super Single, ? super SingleObserver, ? extends SingleObserver> f = singleObserverHook;
        if (f != null) {
            return apply(f, source, singleObserver);
        }
        return singleObserver;
    }

    /**
     * Calls the associated hook function.
     *
     * @param source the hook's input value
     * @return the value returned by the hook
     */
    public static <T> Single<T> wrapSingle(Single<T> source) {
        Function<? super Single, ? extends Single> f = singleHook;
        if (f != null) {
            return apply(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     *
     * @param source the hook's input value
     * @return the value returned by the hook
     */
    public static <T> Flowable<T> wrapFlowable(Flowable<T> source) {
        Function<? super Flowable, ? extends Flowable> f = flowableHook;
        if (f != null) {
            return apply(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     *
     * @param source the hook's input value
     * @return the value returned by the hook
     */
    public static <T> BaseObservable<T> wrapConnectable(BaseObservable<T> source) {
        Function<? super BaseObservable, ? extends BaseObservable> f = connectableHook;
        if (f != null) {
            return apply(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     *
     * @param source the hook's input value
     * @return the value returned by the hook
     */
    public static <T> Maybe<T> wrapMaybe(Maybe<T> source) {
        Function<? super Maybe, ? extends Maybe> f = maybeHook;
        if (f != null) {
            return apply(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     *
     * @param source the hook's input value
     * @return the value returned by the hook
     */
    public static Completable wrapCompletable(Completable source) {
        Function<? super Completable, ? extends Completable> f = completableHook;
        if (f != null) {
            return apply(f, source);
        }
        return source;
    }

    /**
     * Applies the function, rethrowing any failure through {@link ExceptionHelper#wrapOrThrow(Throwable)}.
     *
     * @param f the function to apply
     * @param t the input value
     * @return the function's result
     */
    static <T, R> R apply(Function<T, R> f, T t) {
        // Any failure of the hook, checked or not, leaves through ExceptionHelper.wrapOrThrow, so
        // it surfaces at the call site instead of being swallowed.
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Two-argument form used by the observer and subscriber wrappers, with the same failure
     * handling.
     */
    static <T, U, R> R apply(BiFunction<T, U, R> f, T t, U u) {
        try {
            return f.apply(t, u);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Used when no init hook is set. The null check sits inside the try, so a null scheduler also
     * leaves through wrapOrThrow.
     */
    static Scheduler callRequireNonNull(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
            return scheduler;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Used when an init hook is set. The hook's result must be non-null, whatever it does with the
     * callable.
     */
    static Scheduler applyRequireNonNull(Function<? super Callable<Scheduler>, ? extends Scheduler> f, Callable<Scheduler> s) {
        Scheduler scheduler = apply(f, s);
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
        return scheduler;
    }

}
