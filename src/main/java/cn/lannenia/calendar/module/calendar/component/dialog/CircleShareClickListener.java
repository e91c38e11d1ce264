/*
 * Debounced click handler for the share-to-Moments view. Each accepted click goes unchanged to the
 * dialog's onViewClicked, which branches on the view id to pick the share target.
 */
package cn.lannenia.calendar.module.calendar.component.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CircleShareClickListener extends DebouncingOnClickListener {
    final FesShareDialog_ViewBinding binding;

    final FesShareDialog target;

    CircleShareClickListener(FesShareDialog_ViewBinding binding, FesShareDialog target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}
