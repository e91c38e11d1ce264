/*
 * Handles month-wheel changes in DatePickerDialog. It stores the chosen month, rebuilds the day
 * wheel for that month's length, and resets the day to the first when the old selection no longer
 * fits, then refreshes the date. Gregorian and lunar modes take separate paths. The lunar path
 * carries previousDayCount between calls. The Gregorian path consumes the one-shot
 * switchedToGregorian flag set by LunarSwitchListener.
 */
package cn.lannenia.calendar.module.calendar.component.dialog;

import cn.lannenia.calendar.common.utils.CalendarUtils;
import cn.lannenia.calendar.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.calendar.common.widget.wheel.NumericWheelAdapter;
import cn.lannenia.calendar.common.widget.wheel.OnWheelChangedListener;
import cn.lannenia.calendar.common.widget.wheel.WheelView;

class MonthWheelListener implements OnWheelChangedListener {
    final DatePickerDialog dialog;

    MonthWheelListener(final DatePickerDialog d) {
        dialog = d;
    }

    @Override
    public void onChanged(final WheelView wheel, final int oldValue,
                          final int newValue) {
            if (dialog.isGregorian) {
                // Gregorian months map straight from the index, so index 0 is month 1.
                dialog.month = newValue + 1;
                dialog.isLeapMonth = 0;
                dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, 0), "%02d日"));
                // Index 30 is day 31. A month shorter than 31 days sends it back to day 1, for
                // example when moving from March 31 to April.
                if (dialog.dayWheel.getCurrentItem() == 30 && CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, 0) < 31) {
                    dialog.dayWheel.setCurrentItem(0);
                }
                // While switchedToGregorian is set, a leap-year February keeps index 29 (day 30).
                // Normally anything past index 28 resets.
                if (!dialog.switchedToGregorian) {
                    if ((dialog.year % 4 == 0 && dialog.year % 100 != 0 || dialog.year % 400 == 0)
                            && dialog.dayWheel.getCurrentItem() > 28 && 1 == dialog.monthWheel.getCurrentItem()) {
                        dialog.dayWheel.setCurrentItem(0);
                    }
                } else {
                    if ((dialog.year % 4 == 0 && dialog.year % 100 != 0 || dialog.year % 400 == 0)
                            && dialog.dayWheel.getCurrentItem() > 29 && 1 == dialog.monthWheel.getCurrentItem()) {
                        dialog.dayWheel.setCurrentItem(0);
                    }
                }
                // In a common-year February, any index past 27 (day 28) resets. A year divisible
                // by 100 but not by 400 takes this path, so day 29 becomes day 1.
                if (!(dialog.year % 4 == 0 && dialog.year % 100 != 0) && dialog.year % 400 != 0 && 1 == dialog.monthWheel.getCurrentItem()
                        && dialog.dayWheel.getCurrentItem() > 27) {
                    dialog.dayWheel.setCurrentItem(0);
                }
                // Cleared after one use, so later month changes go back to the stricter
                // leap-February bound.
                dialog.switchedToGregorian = false;
            } else {
                // In lunar mode, getNextLunarMonth maps the wheel index to a month number and leap
                // flag, because with a leap month the index and month number differ.
                int[] lunarMonth = CalendarUtils.getNextLunarMonth(dialog.year, newValue);
                dialog.month = lunarMonth[0];
                dialog.isLeapMonth = lunarMonth[1];
                dialog.dayWheel.setAdapter(new ArrayWheelAdapter<String>(
                        CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, dialog.isLeapMonth) == 30
                                ? dialog.thirtyDays : dialog.twentyNineDays));
                // Index 29 is day 30. It resets only when moving from a 30-day month, per
                // previousDayCount, to a 29-day one.
                if (dialog.dayWheel.getCurrentItem() == 29
                        && CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, dialog.isLeapMonth) == 29
                        && dialog.previousDayCount == 30) {
                    dialog.dayWheel.setCurrentItem(0);
                }
                // Kept for the next change. YearWheelListener reads and updates the same field.
                dialog.previousDayCount = CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, dialog.isLeapMonth);
            }
            dialog.refreshDate();
    }
}
