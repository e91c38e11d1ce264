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
                // When this week holds today, year and month are taken from startPosition and
                // endPosition.
                normalYear = calendarWeekView.startPosition;
                normalMonth = calendarWeekView.endPosition;
                // A lastPosition of -1 means no pending date; a pending one is used once, then
                // cleared.
                if (calendarWeekView.lastPosition != -1) {
                    normalDate = calendarWeekView.lastPosition;
                    calendarWeekView.lastPosition = -1;
                } else {
                    normalDate = calendarWeekView.centerPosition;
                }
            } else {
                // Outside today's week, a pending date carries its month and year in
                // pendingPosition and selectedPosition, and all three are reset to -1 after use.
                if (calendarWeekView.lastPosition != -1) {
                    normalDate = calendarWeekView.lastPosition;
                    normalMonth = calendarWeekView.pendingPosition;
                    normalYear = calendarWeekView.selectedPosition;
                    calendarWeekView.lastPosition = -1;
                    calendarWeekView.pendingPosition = -1;
                    calendarWeekView.selectedPosition = -1;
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
