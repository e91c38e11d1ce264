/*
 * Holds the shared RxJava transformer that moves network work off the main thread.
 */
package cn.lannenia.calendar.transformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Transformers {

    /**
     * Requests run on the io scheduler and are observed on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn decides where the request runs no matter where it sits in the chain;
        // observeOn moves everything after it to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
