/*
 * Static time helpers: the length of a Gregorian or lunar month, the index of the current two-hour
 * period of the day, and a Sunday-first week of the year. getMonthDays follows the same rules as
 * CalendarUtils.getMonthDays. The period index reads the device clock in the default time zone, so
 * the result changes with the hour at which it is called.
 */
package cn.lannenia.calendar.common.utils;

import cn.lannenia.calendar.almanac.LunarCalendar;

import java.util.Calendar;

/**
 * @des 日历相关工具
 */
public class TimeUtils {

    /**
     * Gregorian: 31 or 30 from the month table, otherwise the leap-year rule, so 2000 gives 29 and
     * 1900 gives 28. Lunar: leapFlag 1 returns the leap month's length and ignores month.
     */
    public static int getMonthDays(boolean isGreg, int year, int month, int leapFlag) {
        if (isGreg) {
            if ((month == 1) || (month == 3) || (month == 5) || (month == 7) || (month == 8) || (month == 10) || (month == 12)) {
                return 31;
            }
            if ((month == 4) || (month == 6) || (month == 9) || (month == 11)) {
                return 30;
            }
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                return 29;
            }
            return 28;
        } else {
            LunarCalendar lunarCalendar = new LunarCalendar();
            if (leapFlag == 1) {
                return lunarCalendar.getLeapMonthDays(year);
            }
            return lunarCalendar.getMonthDays(year, month);
        }
    }

    /**
     * @return 时辰的索引
     */
    public static int getShichenIndex() {
        // Each two-hour span from 23:00 maps to the next index: 23:00–00:59 is 0 and 14:30 is 7.
        // The branches cover all 24 hours, so the initial 0 is never the fallback.
        int shiChenIndex = 0;
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 23 || hourOfDay < 1) {// 23-01子时
            shiChenIndex = 0;
        } else if (hourOfDay >= 1 && hourOfDay < 3) {// 1-03丑时
            shiChenIndex = 1;
        } else if (hourOfDay >= 3 && hourOfDay < 5) {// 3-05寅时
            shiChenIndex = 2;
        } else if (hourOfDay >= 5 && hourOfDay < 7) {// 5-07卯时
            shiChenIndex = 3;
        } else if (hourOfDay >= 7 && hourOfDay < 9) {// 7-09辰时
            shiChenIndex = 4;
        } else if (hourOfDay >= 9 && hourOfDay < 11) {// 9-11巳时
            shiChenIndex = 5;
        } else if (hourOfDay >= 11 && hourOfDay < 13) {// 11-13午时
            shiChenIndex = 6;
        } else if (hourOfDay >= 13 && hourOfDay < 15) {// 13-15未时
            shiChenIndex = 7;
        } else if (hourOfDay >= 15 && hourOfDay < 17) {// 15-17申时
            shiChenIndex = 8;
        } else if (hourOfDay >= 17 && hourOfDay < 19) {// 17-19酉时
            shiChenIndex = 9;
        } else if (hourOfDay >= 19 && hourOfDay < 21) {// 19-21戌时
            shiChenIndex = 10;
        } else if (hourOfDay >= 21 && hourOfDay < 23) {// 21-23亥时
            shiChenIndex = 11;
        }
        return shiChenIndex;
    }

    /**
     * Sunday-first weeks, with week 1 holding January 1. Errors give 0.
     */
    public static int getWeekOfYear(int year, int month, int day) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.setMinimalDaysInFirstWeek(1);
            // Calendar is lenient by default, so an out-of-range day rolls over: February 30, 2023
            // becomes March 2.
            calendar.set(year, month - 1, day);
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
