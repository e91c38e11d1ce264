/*
 * Builds the presenter by reflection in onCreate, hands it this activity cast to the view
 * interface, and detaches it in onDestroy. Subclasses name both types through the two abstract
 * getters. The presenter class needs an accessible no-argument constructor, and the activity must
 * implement the view type. Besides this, it offers main-thread delayed tasks, toasts, a toast for
 * denied storage permission, title bar setters and keyboard hiding.
 */
package cn.lannenia.calendar.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.base.BasePresenter;
import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.common.helper.UrlRouter;
import cn.lannenia.calendar.toast.ToastHelper;

/**
 * Base of the app's screens: makes the presenter named by getPresenterClass and attaches this
 * screen to it as getViewClass until onDestroy.
 */
public abstract class AppBaseActivity<P extends BasePresenter<V>, V extends BaseView> extends BaseActivity implements BaseView {

    /**
     * Public: listeners in other packages call the presenter through it.
     */
    public P mPresenter;

    private boolean slideBackEnable = true;

    /**
     * Bound to the main looper, so runnables posted through runDelayed run on the UI thread
     * whichever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract Class<P> getPresenterClass();

    protected abstract Class<V> getViewClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure of newInstance is rethrown unchecked, so the activity never continues
            // without a presenter.
            mPresenter = getPresenterClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + getPresenterClass(), e);
        }
        // cast throws ClassCastException when this activity does not implement the declared view
        // type.
        mPresenter.attachView(getViewClass().cast(this));
    }

    @Override
    protected void onDestroy() {
        // The null check covers a presenter that was never created.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    public void setSlideBackEnable(boolean enable) {
        this.slideBackEnable = enable;
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void cancelRunnable(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance; a run already in progress is
        // not stopped.
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Blocks the calling thread for the given time.
     */
    public void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    public void showToast(int resId) {
        ToastHelper.getInstance().showToast(this, resId);
    }

    @Override
    public void showTip() {
    }

    public void onPermissionDenied() {
        showToast(R.string.storage_permission_desc_un);
    }

    public void showProtocol(String url) {
        UrlRouter.openUrlSimple(this, url);
    }

    /**
     * Title bar with only the right text (e.g. "cancel"), which closes the page.
     */
    protected void initTitleBar(int rightTextRes, Typeface typeface) {
        getTitleBar();
        mRightView.setText(rightTextRes);
        mRightView.setTypeface(typeface);
    }

    protected void setToolbarTitle(int strRes, int colorRes, Typeface typeface) {
        getTitleBar();
        mMiddleView.setText(strRes);
        // colorRes is a resource id that ContextCompat resolves to a colour, not a colour value
        // itself.
        mMiddleView.setTextColor(ContextCompat.getColor(this, colorRes));
        mMiddleView.setTypeface(typeface);
    }

    protected void setToolbarBackground(int colorRes) {
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * The navigation button closes the page.
     */
    protected void setNavigationIcon(int drawableRes) {
        getTitleBar().setNavigationIcon(drawableRes);
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
