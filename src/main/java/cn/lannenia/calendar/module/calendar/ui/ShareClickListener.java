/*
 * Debounced click handler on the share button. It hands each click to
 * FestivalDetailActivity.onViewClicked, which opens the share dialog.
 */
package cn.lannenia.calendar.module.calendar.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareClickListener extends DebouncingOnClickListener {
    final FestivalDetailActivity_ViewBinding binding;
    final FestivalDetailActivity target;

    ShareClickListener(FestivalDetailActivity_ViewBinding binding, FestivalDetailActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
