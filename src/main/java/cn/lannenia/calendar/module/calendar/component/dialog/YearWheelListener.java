/*
 * Handles year-wheel changes in DatePickerDialog. It sets year to the index plus MIN_YEAR and
 * rebuilds the month and day wheels for the new year and mode. It then resets selections that no
 * longer exist and refreshes the date. In lunar mode it keeps monthCount and previousDayCount
 * current; MonthWheelListener and LunarSwitchListener share these fields.
 */
package cn.lannenia.calendar.module.calendar.component.dialog;

import cn.lannenia.calendar.common.utils.CalendarUtils;
import cn.lannenia.calendar.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.calendar.common.widget.wheel.NumericWheelAdapter;
import cn.lannenia.calendar.common.widget.wheel.OnWheelChangedListener;
import cn.lannenia.calendar.common.widget.wheel.WheelView;

class YearWheelListener implements OnWheelChangedListener {
    final DatePickerDialog dialog;

    YearWheelListener(final DatePickerDialog d) {
        dialog = d;
    }

    @Override
    public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            dialog.year = newValue + DatePickerDialog.MIN_YEAR;
            if (dialog.isGregorian) {
                dialog.isLeapMonth = 0;
                dialog.monthCount = 12;
                // Gregorian years always have 12 months, so the month adapter is the fixed 1–12
                // range.
                dialog.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
                dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, dialog.isLeapMonth), "%02d日"));
                // If either neighbouring year is a leap year, a February selection at index 28
                // (day 29) resets to day 1. For example, scrolling from 2000 to 2001 with February
                // 29 selected makes isPreLeap true, so the day becomes 1.
                int tempYear = dialog.year - 1;
                boolean isPreLeap = (tempYear % 4 == 0 && tempYear % 100 != 0) || (tempYear % 400 == 0);
                tempYear = dialog.year + 1;
                boolean isNextLeap = (tempYear % 4 == 0 && tempYear % 100 != 0) || (tempYear % 400 == 0);
                if ((isPreLeap || isNextLeap) && 1 == dialog.monthWheel.getCurrentItem()
                        && 28 == dialog.dayWheel.getCurrentItem()) {
                    dialog.dayWheel.setCurrentItem(0);
                }
            } else {
                dialog.monthWheel.setAdapter(new ArrayWheelAdapter<String>(CalendarUtils.getMonthNames(dialog.year)));
                int leapMonth = dialog.lunarCalendar.getLeapMonth(dialog.year);

                // Index 12 exists only in a 13-entry year. When the new year has no leap month
                // (getLeapMonth outside 1–12) and monthCount is still 13 from the old year, the
                // selection returns to the first month.
                if ((leapMonth <= 0 || leapMonth > 12) && 12 == dialog.monthWheel.getCurrentItem()
                        && dialog.monthCount == 13) {
                    dialog.monthWheel.setCurrentItem(0);
                }

                dialog.dayWheel.setAdapter(new ArrayWheelAdapter<String>(
                        CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, dialog.isLeapMonth) == 30
                                ? dialog.thirtyDays : dialog.twentyNineDays));
                // Index 29 is day 30. It resets only when a 30-day month becomes a 29-day one.
                if (dialog.dayWheel.getCurrentItem() == 29
                        && CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, dialog.isLeapMonth) == 29
                        && dialog.previousDayCount == 30) {
                    dialog.dayWheel.setCurrentItem(0);
                }
                dialog.previousDayCount = CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, dialog.isLeapMonth);

                // Recomputed last, so the check above still sees the previous year's monthCount.
                dialog.monthCount = 12;
                if (leapMonth > 0 && leapMonth <= 12) {
                    dialog.monthCount = 13;
                }
            }
            dialog.refreshDate();
    }
}
