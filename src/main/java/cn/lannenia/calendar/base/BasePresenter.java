/*
 * Keeps a reference to one view object so presenter logic can reach its screen. detachView drops
 * that reference.
 */
package cn.lannenia.calendar.base;

/**
 * Holds the screen between attachView and detachView; getView is null outside that span.
 */
public class BasePresenter<V> {

    private V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
