/*
 * Debounced click handler on the right arrow. Through onViewClicked, it moves the pager one page
 * forward when a later page exists.
 */
package cn.lannenia.calendar.module.calendar.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NextFestivalClickListener extends DebouncingOnClickListener {
    final FestivalDetailActivity_ViewBinding binding;
    final FestivalDetailActivity target;

    NextFestivalClickListener(FestivalDetailActivity_ViewBinding binding, FestivalDetailActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
