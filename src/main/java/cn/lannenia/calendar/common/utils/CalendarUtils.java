/*
 * Static helpers for Gregorian and lunar dates built on LunarCalendar: month lengths, full and
 * short weekday names from string arrays, Sunday-first week numbers, lunar month-name lists and
 * formatted date strings. The lunar helpers share one indexing rule. In a year with a leap month
 * there are 13 month slots, and the leap month sits right after its ordinary month. A getLeapMonth
 * failure, or a value outside 1–12, counts as no leap month.
 */
package cn.lannenia.calendar.common.utils;

import android.content.Context;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.util.StringUtils;

import java.util.Calendar;

/**
 * @des 日历相关工具
 */
public class CalendarUtils {

    /**
     * 获取下一月份
     */
    public static int[] getNextLunarMonth(int year, int month) {
        // result[0] is the next month number and result[1] is 1 when it is the leap month. With no
        // leap month, it is month + 1, and 12 gives 13 with no wrap. At or after the leap month,
        // it is month itself, flagged only when month equals the leap month. Example with leap
        // month 4: 3 gives {4,0} and 4 gives {4,1}.
        int[] result = new int[2];
        LunarCalendar lc = new LunarCalendar();// init lunar obj
        int leapMonth = 0;
        try {
            leapMonth = lc.getLeapMonth(year);
        } catch (Exception e) {
        }
        if ((leapMonth <= 0) || (leapMonth > 12)) {
            result[0] = (month + 1);
        } else if (month >= leapMonth) {
            result[0] = month;
            if (month == leapMonth) {
                result[1] = 1;
            }
        } else {
            result[0] = (month + 1);
        }
        return result;
    }

    /**
     * Gregorian months use a fixed table plus the leap-year rule: 2000 has a 29-day February, 1900
     * a 28-day one. Any month number outside the table also falls through to the February rule.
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
            LunarCalendar lc = new LunarCalendar();// init lunar obj
            // With leapFlag 1, the leap month's length is returned whatever month is passed.
            if (leapFlag == 1) {
                return lc.getLeapMonthDays(year);
            }
            return lc.getMonthDays(year, month);
        }
    }

    public static String getWeekdayName(Context context, int year, int month, int day, boolean isGreg) {
        // 将参数中的公历或农历转化成calendar对象
        Calendar calendar = Calendar.getInstance();
        String weekdayname = "";
        if (isGreg) {
            // Calendar months are zero-based, hence month - 1.
            calendar.set(year, month - 1, day);
        } else {
            LunarCalendar lc = new LunarCalendar();// init lunar obj
            long[] la = lc.lunarToSolar(year, month, day, false);
            // The converted solar date is read as year, month, day in slots 0 to 2.
            calendar.set((int) la[0], (int) la[1] - 1, (int) la[2]);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, mapped to array slots 0 to 6, so week_names_full
        // must start with Sunday.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekdayname = context.getResources().getStringArray(R.array.week_names_full)[0];
                break;
            case 2:
                weekdayname = context.getResources().getStringArray(R.array.week_names_full)[1];
                break;
            case 3:
                weekdayname = context.getResources().getStringArray(R.array.week_names_full)[2];
                break;
            case 4:
                weekdayname = context.getResources().getStringArray(R.array.week_names_full)[3];
                break;
            case 5:
                weekdayname = context.getResources().getStringArray(R.array.week_names_full)[4];
                break;
            case 6:
                weekdayname = context.getResources().getStringArray(R.array.week_names_full)[5];
                break;
            case 7:
                weekdayname = context.getResources().getStringArray(R.array.week_names_full)[6];
                break;
        }
        return weekdayname;
    }

    /**
     * Turns a month number plus leap flag into a slot of the getMonthNames array. Example with
     * leap month 4: ordinary 4 gives 3, leap 4 gives 4, and 5 gives 5, since every later month
     * shifts up one slot. Without a leap month, the slot is always gregInt - 1.
     */
    public static int getLeapMonthIndex(int year, int gregInt, int leapInt) {
        int leapmonth = 0;
        LunarCalendar lc = new LunarCalendar();// init lunar obj
        try {
            leapmonth = lc.getLeapMonth(year);
        } catch (Exception e) {
        }
        if ((leapmonth <= 0) || (leapmonth > 12)) {
            return gregInt - 1;
        } else if (gregInt == leapmonth) {
            if (leapInt == 1) {
                return gregInt;
            }
            return gregInt - 1;
        } else if (gregInt > leapmonth) {
            return gregInt;
        } else {
            return gregInt - 1;
        }
    }

    public static int getWeekOfYear(int year, int month, int day) {
        try {
            Calendar calendar = Calendar.getInstance();
            // A minimum of one day makes the week holding January 1 week 1, so late-December days
            // sharing that week report week 1 of the next year. Any exception gives 0.
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.setMinimalDaysInFirstWeek(1);
            calendar.set(year, month - 1, day);
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String[] getMonthNames(int year) {
        int leapmonth = 0;
        LunarCalendar lc = new LunarCalendar();// init lunar obj
        try {
            leapmonth = lc.getLeapMonth(year);
        } catch (Exception e) {
        }
        // Without a leap month, the shared LunarCalendar.monthNames array is returned itself, so
        // changing the result changes it for every caller.
        if ((leapmonth <= 0) || (leapmonth > 12)) {
            return LunarCalendar.monthNames;
        }
        String[] leaparr = new String[13];
        for (int i = 0; i < 13; i++) {
            // For leap month 4, slots 0 to 3 copy names 0 to 3, slot 4 is "闰" plus name 3, and
            // slots 5 to 12 take names 4 to 11.
            if (i == leapmonth) {
                leaparr[i] = ("闰" + LunarCalendar.monthNames[(i - 1)]);
            } else if (i < leapmonth) {
                leaparr[i] = LunarCalendar.monthNames[i];
            } else {
                leaparr[i] = LunarCalendar.monthNames[(i - 1)];
            }
        }
        return leaparr;
    }

    public static String formatDate(Context context, int year, int month, int day, boolean isGreg, boolean isNeedUnit) {
        // Formats the date as an ordinary, non-leap month.
        return formatDate(context, year, month, day, isGreg, isNeedUnit, 0);
    }

    public static String formatDate(Context context, int year, int month, int day, boolean isGreg, boolean isNeedUnit, int leapInt) {
        // A Gregorian year of 0 or less leaves the year out; isNeedUnit picks resource unit
        // strings over '-' separators.
        if (isGreg) {
            if (year > 0) {
                if (isNeedUnit) {
                    return year + context.getString(R.string.year) + StringUtils.toTwoDigits(month) + context.getString(R.string.month) + StringUtils.toTwoDigits(day) + context.getString(R.string.day);
                }
                return year + "-" + StringUtils.toTwoDigits(month) + "-" + StringUtils.toTwoDigits(day);
            }
            if (isNeedUnit) {
                return StringUtils.toTwoDigits(month) + context.getString(R.string.month) + StringUtils.toTwoDigits(day) + context.getString(R.string.day);
            }
            return StringUtils.toTwoDigits(month) + "-" + StringUtils.toTwoDigits(day);
        } else if ((month <= 0) || (day <= 0)) {
            return "";
        } else {
            if (month > 12) {
                month = 12;
            }
            if (day > 30) {
                day = 30;
            }
            if (year > 0) {
                String[] monthNames = getMonthNames(year);
                // With a year, the month name is leap-aware through getMonthNames and
                // getLeapMonthIndex. Without one, plain monthNames is used and leapInt is ignored.
                return year + context.getString(R.string.year) + monthNames[getLeapMonthIndex(year, month, leapInt)] + LunarCalendar.dayNames[(day - 1)];
            } else {
                return LunarCalendar.monthNames[(month - 1)] + LunarCalendar.dayNames[(day - 1)];
            }
        }
    }

    public static String getShortWeekdayName(Context context, int year, int month, int day, boolean isGreg) {
        // 将参数中的公历或农历转化成calendar对象
        Calendar calendar = Calendar.getInstance();
        String weekdayname = "";
        if (isGreg) {
            calendar.set(year, month - 1, day);
        } else {
            LunarCalendar lc = new LunarCalendar();// init lunar obj
            long[] la = lc.lunarToSolar(year, month, day, false);
            calendar.set((int) la[0], (int) la[1] - 1, (int) la[2]);
        }
        // Same mapping as getWeekdayName, but using week_names_short, which must also start with
        // Sunday.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekdayname = context.getResources().getStringArray(R.array.week_names_short)[0];
                break;
            case 2:
                weekdayname = context.getResources().getStringArray(R.array.week_names_short)[1];
                break;
            case 3:
                weekdayname = context.getResources().getStringArray(R.array.week_names_short)[2];
                break;
            case 4:
                weekdayname = context.getResources().getStringArray(R.array.week_names_short)[3];
                break;
            case 5:
                weekdayname = context.getResources().getStringArray(R.array.week_names_short)[4];
                break;
            case 6:
                weekdayname = context.getResources().getStringArray(R.array.week_names_short)[5];
                break;
            case 7:
                weekdayname = context.getResources().getStringArray(R.array.week_names_short)[6];
                break;
        }
        return weekdayname;
    }
}
