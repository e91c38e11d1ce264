package cn.lannenia.calendar.module.calendar.component.widget;

import android.support.v4.view.ViewPager;

import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

class CalendarWeekPageListener implements ViewPager.OnPageChangeListener {
    final CalendarWeekView calendarWeekView;

    CalendarWeekPageListener(CalendarWeekView calendarWeekView) {
        this.calendarWeekView = calendarWeekView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        calendarWeekView.mCurrentPosition = position;
        // Week pages are found by their position tag; a page that does not exist yet returns null
        // and nothing is selected.
        WeekView weekView = (WeekView) calendarWeekView.findViewWithTag(position);
        if (weekView != null) {
            int normalDate, normalYear, normalMonth;
            //本周包含今天
            if (weekView.hasToday()) {
                // When this week holds today, year and month are taken from todayYear and
                // todayMonth.
                normalYear = calendarWeekView.todayYear;
                normalMonth = calendarWeekView.todayMonth;
                // A pendingDay of -1 means no pending date; a pending one is used once, then
                // cleared.
                if (calendarWeekView.pendingDay != -1) {
                    normalDate = calendarWeekView.pendingDay;
                    calendarWeekView.pendingDay = -1;
                } else {
                    normalDate = calendarWeekView.todayDay;
                }
            } else {
                // Outside today's week, a pending date carries its month and year in
                // pendingMonth and pendingYear, and all three are reset to -1 after use.
                if (calendarWeekView.pendingDay != -1) {
                    normalDate = calendarWeekView.pendingDay;
                    normalMonth = calendarWeekView.pendingMonth;
                    normalYear = calendarWeekView.pendingYear;
                    calendarWeekView.pendingDay = -1;
                    calendarWeekView.pendingMonth = -1;
                    calendarWeekView.pendingYear = -1;
                } else {
                    // Otherwise the week's first day is selected; without one, the selection is
                    // left unchanged.
                    CnDayBean cnDayBean = weekView.getFirstDayOfWeek();
                    if (cnDayBean == null) {
                        return;
                    } else {
                        normalDate = cnDayBean.normalDate;
                        normalYear = cnDayBean.normalYear;
                        normalMonth = cnDayBean.normalMonth;
                    }
                }
            }
            calendarWeekView.selectDate(weekView, normalYear, normalMonth, normalDate);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
