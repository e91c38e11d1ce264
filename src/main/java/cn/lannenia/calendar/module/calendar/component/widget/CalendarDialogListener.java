/*
 * Receives the date picker dialog's callbacks for a CalendarView. A picked date first asks the
 * shared CalendarDataManager to preload that month and then moves the view to the date. The
 * back-to-today action moves the view to its stored todayYear, todayMonth and todayDay.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.module.calendar.component.dialog.DatePickerDialog;

/**
 * 日期选择dialog的回调
 *
 */
class CalendarDialogListener implements DatePickerDialog.DatePickerListener {
    final CalendarView calendarView;

    CalendarDialogListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        CalendarDataManager.getInstance().preloadMonth(year, month);
        calendarView.setDate(year, month, day);
    }

    @Override
    public void onBackToToday() {// 回到今天
        calendarView.setDate(calendarView.todayYear, calendarView.todayMonth, calendarView.todayDay);
    }
}
