/*
 * Binds the web view activity's views and click handlers in ButterKnife style. The constructor
 * looks up each required view in the source layout, stores it in the activity's fields, and
 * attaches debounced click listeners that forward to onViewClicked. unbind undoes this once,
 * clearing the activity fields and detaching the listeners.
 */
package cn.lannenia.calendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.lannenia.calendar.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; unbind uses null to detect a second call.
     */
    private WebViewActivity target;

    /**
     * These are kept so unbind can detach the listeners. The back button has no activity field, so
     * backView is the only reference to it.
     */
    private View closeView;
    private View menuView;
    private View backView;

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout that lacks any of these views fails here.
        target.mWebTitleTxt = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'mWebTitleTxt'", TextView.class);
        target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.fl_web_view, "field 'mWebViewLayout'", FrameLayout.class);
        // The raw view is fetched first so it can be cast into the field and also kept for wiring
        // the listener and unbinding later.
        view = Utils.findRequiredView(source, R.id.btn_web_close, "field 'mWebCloseImg' and method 'onViewClicked'");
        target.mWebCloseImg = Utils.castView(view, R.id.btn_web_close, "field 'mWebCloseImg'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mWebMenuTxt = Utils.findRequiredViewAsType(source, R.id.tv_web_menu, "field 'mWebMenuTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_web_menu, "field 'mWebMenuImg' and method 'onViewClicked'");
        target.mWebMenuImg = Utils.castView(view, R.id.btn_web_menu, "field 'mWebMenuImg'", ImageView.class);
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back button only gets a click listener; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.btn_web_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebTitleTxt = null;
        target.mWebViewLayout = null;
        target.mWebCloseImg = null;
        target.mWebMenuTxt = null;
        target.mWebMenuImg = null;

        closeView.setOnClickListener(null);
        closeView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
