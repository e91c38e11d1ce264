package cn.lannenia.calendar.module.calendar.component.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on the WeChat share button to onViewClicked.
 */
class WeixinShareClickListener extends DebouncingOnClickListener {
    final FesShareDialog_ViewBinding binding;

    final FesShareDialog target;

    WeixinShareClickListener(FesShareDialog_ViewBinding binding, FesShareDialog target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
