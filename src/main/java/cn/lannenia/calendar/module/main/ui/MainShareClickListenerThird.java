/*
 * Forwards clicks from a bound share screen view, after debouncing, to the share activity's
 * onViewClicked together with the clicked view.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainShareClickListenerThird extends DebouncingOnClickListener {
    final MainShareActivity_ViewBinding binding;
    final MainShareActivity target;

    MainShareClickListenerThird(MainShareActivity_ViewBinding binding, MainShareActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // The activity can tell which control fired from the view passed here.
        target.onViewClicked(view);
    }
}
