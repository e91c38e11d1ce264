/*
 * Forwards debounced taps from its view to MainActivity.onViewClicked, and keeps the activity and
 * its view binding as fields.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that passes the clicked view to MainActivity.onViewClicked, so one
 * method serves several buttons.
 */
class MainActivitySettingClickListener extends DebouncingOnClickListener {
    final MainActivity_ViewBinding binding;
    final MainActivity target;

    MainActivitySettingClickListener(MainActivity_ViewBinding binding, MainActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // The share listener calls this same method, so any behaviour specific to this button has
        // to branch on the view it receives.
        target.onViewClicked(view);
    }
}
