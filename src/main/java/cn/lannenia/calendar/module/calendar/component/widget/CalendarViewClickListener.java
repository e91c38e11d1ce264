/*
 * Debounced ButterKnife click handler that passes each click on its view, unchanged, to the target
 * CalendarView's onViewClicked.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalendarViewClickListener extends DebouncingOnClickListener {
    final CalendarView_ViewBinding binding;
    final CalendarView target;

    CalendarViewClickListener(CalendarView_ViewBinding binding, CalendarView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
