/*
 * Formats and compares dates for the calendar screens: pattern formatting of millisecond times,
 * day and unit differences from now, Chinese weekday names, yyyyMMdd parsing, and the label for a
 * day cell taken from CalendarDataManager's month data. Formatting and parsing use Locale.CHINA
 * and the default time zone. A new SimpleDateFormat is made per call, so no formatter instance is
 * shared.
 */
package cn.lannenia.calendar.util;

import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 24 hours; getTomorrowDate adds this span to now.
     */
    private static final long DAY_MILLIS = 86400000L;

    private static final String[] WEEK_DAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static final String[] DAY_OF_WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Now in the given pattern.
     */
    public static String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String getTodayDate(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String getTomorrowDate(String pattern) {
        return format(System.currentTimeMillis() + DAY_MILLIS, pattern);
    }

    /**
     * Whole days from later back to earlier, both in ms.
     */
    public static int daysBetween(long later, long earlier) {
        // Rounding, rather than truncation, absorbs spans that are not whole days. For example, 36
        // hours gives 1.5 and rounds to 2, while 23 hours rounds to 1.
        return (int) Math.round((later - earlier) / (double) DAY_MILLIS);
    }

    /**
     * Time from now to date in units of unit ms (negative for a past date).
     */
    public static long getDiff(Date date, long unit) {
        // Integer division truncates toward zero. For example, 90 minutes ahead with an hour unit
        // gives 1, and 90 minutes past gives -1.
        return (date.getTime() - System.currentTimeMillis()) / unit;
    }

    /**
     * Short weekday name for a Calendar.DAY_OF_WEEK value (1 = Sunday).
     */
    public static String getWeekDayName(int dayOfWeek) {
        // Adding 7 keeps the index from going negative for small inputs: 1 gives index 0, 0 gives
        // 6, and 8 wraps to 0.
        return WEEK_DAY_NAMES[(dayOfWeek - 1 + 7) % 7];
    }

    /**
     * Weekday of a solar date, month 1-based.
     */
    public static String getDayOfWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1. set is lenient, so a day past the month's
        // end rolls into the next month.
        calendar.set(year, month - 1, day);
        return DAY_OF_WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Weekday of a yyyyMMdd date; "" when it does not parse.
     */
    public static String getDateLabel(String date) {
        Date parsed = parse(date);
        if (parsed == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return DAY_OF_WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * A yyyyMMdd date as MM/dd; the input itself when it does not parse.
     */
    public static String getDateDisplay(String date) {
        Date parsed = parse(date);
        // A null input is returned as null.
        return parsed == null ? date : new SimpleDateFormat("MM/dd", Locale.CHINA).format(parsed);
    }

    /**
     * The festival, solar term or 数九/三伏 name the month view gives that day (month 1-based), else
     * its weekday.
     */
    public static String getFestival(int year, int month, int day) {
        CalendarDataManager manager = CalendarDataManager.getInstance();
        manager.preloadMonth(year, month);
        CnDayBean bean = manager.getDay(year, month, day);
        // A festival counts only when festivalColor is 1, while a solar term counts whenever jieQi
        // is set. A missing day bean falls back to the weekday.
        return bean != null && (bean.festivalColor == 1 || !StringUtils.isNull(bean.jieQi)) ? bean.festivalTitle : getDayOfWeek(year, month, day);
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient and parse(String) ignores trailing text, so some
            // malformed inputs still yield a date instead of null; for example, day 30 of February
            // rolls into March.
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
