/*
 * Forwards each accepted click to onViewClicked on its CalendarHeaderView; the ButterKnife
 * debouncing base class drops rapid repeat clicks.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HeaderClickListener extends DebouncingOnClickListener {
    private final CalendarHeaderView target;

    HeaderClickListener(CalendarHeaderView target) {
        super();
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onViewClicked();
    }
}
