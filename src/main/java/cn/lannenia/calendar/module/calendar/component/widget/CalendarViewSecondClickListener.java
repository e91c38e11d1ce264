/*
 * A second debounced ButterKnife click handler of the same shape, which also hands each click to
 * the target CalendarView's onViewClicked.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 绑定方法监听器
 *
 */
class CalendarViewSecondClickListener extends DebouncingOnClickListener {
    final CalendarView_ViewBinding binding;
    final CalendarView target;

    CalendarViewSecondClickListener(CalendarView_ViewBinding binding, CalendarView target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
