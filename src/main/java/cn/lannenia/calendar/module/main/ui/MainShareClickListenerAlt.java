/*
 * Click handler for the share screen that passes the clicked view straight to the activity's
 * onViewClicked, with repeat taps debounced by its superclass.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainShareClickListenerAlt extends DebouncingOnClickListener {
    final MainShareActivity_ViewBinding binding;
    final MainShareActivity target;

    MainShareClickListenerAlt(MainShareActivity_ViewBinding binding, MainShareActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // onViewClicked receives the view itself, so the activity can tell which control was
        // tapped.
        target.onViewClicked(view);
    }
}
