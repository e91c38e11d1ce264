/*
 * Adapts an RxJava observer to the app's callback hooks. Subscribing calls onPreExecute, each item
 * goes to onSuccess or onEmpty, errors are sorted by type, and both terminal events end in
 * onFinish.
 */
package cn.lannenia.calendar.net;

import java.util.Collection;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * The one request callback: maps the observer events onto the app's hooks. An error with a code
 * (server status or HTTP status) goes to onError(code, msg), any other failure (timeout, no
 * network, bad body) to onFailure(); an empty list or no item at all goes to onEmpty; onFinish
 * ends every request, after errors too.
 */
public abstract class RequestCallback<T> extends DisposableObserver<T> {

    /**
     * Records whether any item arrived, so onComplete can tell a normal completion from one with
     * no result.
     */
    private boolean received;

    @Override
    protected void onStart() {
        onPreExecute();
    }

    @Override
    public void onNext(T data) {
        received = true;
        // Only Collections are checked for emptiness. An empty array, string or map still goes to
        // onSuccess.
        if (data instanceof Collection && ((Collection<?>) data).isEmpty()) {
            onEmpty();
        } else {
            onSuccess(data);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onError(((ApiException) e).getCode(), ((ApiException) e).getMsg());
        } else if (e instanceof HttpException) {
            // An HTTP 404 arrives as code 404 with the status message from the response.
            onError(String.valueOf(((HttpException) e).code()), ((HttpException) e).message());
        } else {
            onFailure();
        }
        // Runs after every error branch, so a UI reset placed in onFinish happens on failure too.
        onFinish();
    }

    @Override
    public void onComplete() {
        if (!received) {
            onEmpty();
        }
        onFinish();
    }

    public void onPreExecute() {
    }

    public abstract void onSuccess(T data);

    public void onError(String code, String msg) {
    }

    public void onFailure() {
    }

    public void onEmpty() {
    }

    public void onFinish() {
    }
}
