/*
 * Handles the calendar-mode toggle of DatePickerDialog. It flips isGregorian and converts the
 * stored year, month and day through lunarCalendar. It then swaps the month and day wheel adapters
 * for the new mode and moves all three wheels to the converted date. It writes the dialog's shared
 * fields directly, including monthCount, which YearWheelListener reads.
 */
package cn.lannenia.calendar.module.calendar.component.dialog;

import android.view.View;

import cn.lannenia.calendar.common.utils.CalendarUtils;
import cn.lannenia.calendar.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.calendar.common.widget.wheel.NumericWheelAdapter;

/**
 * Toggles isGregorian and converts the stored date between the two calendars.
 */
class LunarSwitchListener implements View.OnClickListener {
    final DatePickerDialog dialog;

    LunarSwitchListener(DatePickerDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isGregorian) {
            dialog.isGregorian = false;
            // isGregorian is already flipped when prepareSwitch runs.
            dialog.prepareSwitch();
            // When isGregorian was set, the date goes through solarToLunar. Result slots 0–2 hold
            // year, month and day, and slot 6 holds the leap flag.
            long[] result = dialog.lunarCalendar.solarToLunar(dialog.year, dialog.month, dialog.day);
            dialog.year = (int) result[0];
            dialog.month = (int) result[1];
            dialog.day = (int) result[2];
            dialog.isLeapMonth = (int) result[6];

            // The year wheel index is offset by MIN_YEAR, so year MIN_YEAR + 5 sits at index 5.
            dialog.yearWheel.setCurrentItem(dialog.year - DatePickerDialog.MIN_YEAR);
            dialog.monthWheel.setAdapter(new ArrayWheelAdapter<String>(CalendarUtils.getMonthNames(dialog.year)));

            int monthDays = CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, dialog.isLeapMonth);
            // The lunar day wheel has only two shapes: thirtyDays for 30-day months and
            // twentyNineDays otherwise.
            dialog.dayWheel.setAdapter(new ArrayWheelAdapter<String>(monthDays == 30 ? dialog.thirtyDays : dialog.twentyNineDays));
            // The index comes from getLeapMonthIndex because a leap month adds a wheel entry, so
            // the index can differ from the month number.
            dialog.monthWheel.setCurrentItem(CalendarUtils.getLeapMonthIndex(dialog.year, dialog.month, dialog.isLeapMonth));
            dialog.dayWheel.setCurrentItem(dialog.day - 1);

            int leapMonth = dialog.lunarCalendar.getLeapMonth(dialog.year);
            // monthCount records whether this lunar year's wheel has 13 entries (a leap month in
            // 1–12) or 12.
            dialog.monthCount = 12;
            if (leapMonth > 0 && leapMonth <= 12) {
                dialog.monthCount = 13;
            }
        } else {
            // switchedToGregorian tells the next month-wheel change to use the looser February bound.
            dialog.switchedToGregorian = true;
            dialog.isGregorian = true;
            dialog.monthCount = 12;
            dialog.prepareSwitch();
            // A leap flag of 1 is passed as true so that a leap month converts correctly. The flag
            // is then cleared, since Gregorian months have none.
            long[] result = dialog.lunarCalendar.lunarToSolar(dialog.year, dialog.month, dialog.day, 1 == dialog.isLeapMonth);
            dialog.year = (int) result[0];
            dialog.month = (int) result[1];
            dialog.day = (int) result[2];
            dialog.isLeapMonth = 0;

            dialog.yearWheel.setCurrentItem(dialog.year - DatePickerDialog.MIN_YEAR);
            dialog.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
            // The day range ends at the converted month's length, queried with leap flag 0.
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, CalendarUtils.getMonthDays(dialog.isGregorian, dialog.year, dialog.month, 0), "%02d日"));
            dialog.monthWheel.setCurrentItem(dialog.month - 1);
            dialog.dayWheel.setCurrentItem(dialog.day - 1);
        }
    }
}
