/*
 * Passes a debounced click on a web view screen control to the activity's onViewClicked, keeping
 * the binding that created it alongside.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WebViewMenuClickListener extends DebouncingOnClickListener {
    final WebViewActivity_ViewBinding binding;
    final WebViewActivity target;

    WebViewMenuClickListener(WebViewActivity_ViewBinding binding, WebViewActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
