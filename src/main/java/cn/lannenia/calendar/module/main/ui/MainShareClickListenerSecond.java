/*
 * Debounced listener that routes a click on a share screen view to the activity's onViewClicked,
 * keeping the binding it was created with.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainShareClickListenerSecond extends DebouncingOnClickListener {
    final MainShareActivity_ViewBinding binding;
    final MainShareActivity target;

    MainShareClickListenerSecond(MainShareActivity_ViewBinding binding, MainShareActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // The superclass filters quick double taps, so this call runs once per debounced click.
        target.onViewClicked(view);
    }
}
