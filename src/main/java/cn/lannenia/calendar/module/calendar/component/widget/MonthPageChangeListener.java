/*
 * Keeps a CalendarMonthView's pager and date state in step. When a page is selected, it records
 * the position and reports the page's year and month to the view's change listener. It then picks
 * a day and applies it to that page's MonthView through applyDate. Scroll callbacks are ignored.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.support.v4.view.ViewPager;

class MonthPageChangeListener implements ViewPager.OnPageChangeListener {
    private final CalendarMonthView calendarMonthView;

    MonthPageChangeListener(CalendarMonthView calendarMonthView) {
        this.calendarMonthView = calendarMonthView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        calendarMonthView.mCurrentPosition = position;
        // page 0 is January 1901, one page per month
        int year = 1901 + position / 12;
        // Position 1400 gives year 1901 + 116 = 2017 and month 1 + 8 = 9, September 2017.
        int month = 1 + position % 12;
        int day = 1;
        if (null != calendarMonthView.changeListener) {
            calendarMonthView.changeListener.onMonthChanged(year, month);
        }
        // Pages are found by a tag equal to their position; if none is found, only the listener is
        // told and no date is applied.
        MonthView view = (MonthView) calendarMonthView.findViewWithTag(position);
        if (null != view) {
            // On the page holding the selection, the selected day is kept unless a pendingDay
            // other than -1 is waiting, which is used once and then cleared; other pages get day 1
            // unless a pendingDay is waiting.
            if (calendarMonthView.selectedYear == view.getViewYear()
                    && calendarMonthView.selectedMonth == view.getViewMonth()) {
                year = calendarMonthView.selectedYear;
                month = calendarMonthView.selectedMonth;
                if (calendarMonthView.pendingDay != -1) {
                    day = calendarMonthView.pendingDay;
                    calendarMonthView.pendingDay = -1;
                } else {
                    day = calendarMonthView.selectedDay;
                }
            } else {
                year = view.getViewYear();
                month = view.getViewMonth();
                if (calendarMonthView.pendingDay != -1) {
                    day = calendarMonthView.pendingDay;
                    calendarMonthView.pendingDay = -1;
                }
            }
            calendarMonthView.applyDate(view, year, month, day);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
