/*
 * Debounced click handler on the left arrow. Through onViewClicked, it moves the pager one page
 * back when the current position is above 0.
 */
package cn.lannenia.calendar.module.calendar.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrevFestivalClickListener extends DebouncingOnClickListener {
    final FestivalDetailActivity_ViewBinding binding;
    final FestivalDetailActivity target;

    PrevFestivalClickListener(FestivalDetailActivity_ViewBinding binding, FestivalDetailActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
