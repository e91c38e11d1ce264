/*
 * Turns a TextView's text changes into an RxJava Observable of CharSequence. Each subscriber gets
 * its own watcher, which is registered on the view. It emits the current text at once, then each
 * change reported by onTextChanged. When the subscriber disposes, the watcher removes itself from
 * the view.
 */
package cn.lannenia.calendar.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class TextChangeObservable extends Observable<CharSequence> {

    private final TextView mTextView;

    public TextChangeObservable(TextView textView) {
        mTextView = textView;
    }

    @Override
    protected void subscribeActual(Observer<? super CharSequence> observer) {
        TextChangeDisposable listener = new TextChangeDisposable(mTextView, observer);
        // onSubscribe runs before the watcher is attached, so the observer can dispose from the
        // start; the first emission follows registration.
        observer.onSubscribe(listener);
        mTextView.addTextChangedListener(listener);
        observer.onNext(mTextView.getText());
    }

    static final class TextChangeDisposable extends MainThreadDisposable implements TextWatcher {

        private final TextView view;
        private final Observer<? super CharSequence> observer;

        TextChangeDisposable(TextView view, Observer<? super CharSequence> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            /* don't care */
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A change can still arrive after disposal but before MainThreadDisposable has removed
            // the watcher on the main thread.
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            /* don't care */
        }

        @Override
        protected void onDispose() {
            view.removeTextChangedListener(this);
        }
    }
}
