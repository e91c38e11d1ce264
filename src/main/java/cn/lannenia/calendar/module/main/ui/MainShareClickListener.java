/*
 * Debounced click handler, created with the share activity's view binding, that forwards the
 * tapped view to the activity's onViewClicked.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainShareClickListener extends DebouncingOnClickListener {
    final MainShareActivity_ViewBinding binding;
    final MainShareActivity target;

    MainShareClickListener(MainShareActivity_ViewBinding binding, MainShareActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // The DebouncingOnClickListener superclass drops rapid repeat taps before doClick is
        // reached.
        target.onViewClicked(view);
    }
}
