/*
 * Debounced click handler that sends each click on a view to WebViewActivity.onViewClicked.
 * DebouncingOnClickListener calls doClick and drops rapid repeat clicks.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindingClickListener extends DebouncingOnClickListener {
    private WebViewActivity_ViewBinding binding;
    private WebViewActivity target;

    BindingClickListener(WebViewActivity_ViewBinding binding, WebViewActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
