/*
 * Debounced ButterKnife click handler for the back button. It hands each click to
 * FestivalDetailActivity.onViewClicked, which routes ib_back to onBackPressed.
 */
package cn.lannenia.calendar.module.calendar.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final FestivalDetailActivity_ViewBinding binding;
    final FestivalDetailActivity target;

    BackClickListener(FestivalDetailActivity_ViewBinding binding, FestivalDetailActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
