/*
 * Forwards debounced taps from its view to MainActivity.onViewClicked, and keeps the activity and
 * its view binding as fields.
 */
package cn.lannenia.calendar.module.main.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same forwarding as MainActivitySettingClickListener. A rapid repeat tap is dropped before it reaches
 * onViewClicked.
 */
class MainActivityShareClickListener extends DebouncingOnClickListener {
    final MainActivity_ViewBinding binding;
    final MainActivity target;

    MainActivityShareClickListener(MainActivity_ViewBinding binding, MainActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // The setting listener enters here as well, so onViewClicked has to branch on the view to
        // reach the share path.
        target.onViewClicked(view);
    }
}
