/*
 * Computes solar-term entries on the fly from LunarCalendar instead of reading them from the
 * database. getFestivalsOfYear builds all the terms of a year through createFestival.
 * getRecentFestivals filters that list to the dates from today onward.
 */
package cn.lannenia.calendar.festival;

import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.data.entity.Festival;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds festival entries that are not stored in the database: the 24 solar terms, and the ids of
 * the 数九/三伏 and special entries.
 */
public class FestivalFactory {

    /** Id of a 数九 entry (winter months). */
    public static int jiuFuDefaultDataId = 9001;
    /** Id of a 三伏 entry (July and August). */
    public static int jiuFuSpecialDataId = 9002;
    public static final int FIRST_SPECIAL_FESTIVAL_ID = 9101;
    public static final int SECOND_SPECIAL_FESTIVAL_ID = 9102;

    /**
     * A solar-term entry on the given Gregorian date. Its id is negative (minus the term index plus
     * one), which marks it as a solar term.
     */
    public static Festival createFestival(String jieQi, int year, int month, int day) {
        Festival festival = new Festival();
        int index = 0;
        // Linear search for the term's index; an unknown name keeps index 0.
        for (int i = 0; i < LunarCalendar.jieQiNames.length; i++) {
            if (LunarCalendar.jieQiNames[i].equals(jieQi)) {
                index = i;
                break;
            }
        }
        // Negative ids keep the terms apart from stored festivals: index 0 gives -1, and index 23
        // gives -24.
        festival.id = -(index + 1);
        festival.name = jieQi;
        festival.fesType = Festival.JieQi;
        festival.gl = Festival.GL;
        festival.year = year;
        festival.month = month;
        festival.day = day;
        return festival;
    }

    /**
     * The solar terms from today to the end of this year, in date order.
     */
    public static List<Festival> getRecentFestivals() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the +1 matches the 1-based months stored in the entries.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        List<Festival> result = new ArrayList<>();
        for (Festival festival : getFestivalsOfYear(year)) {
            // Keeps a term dated today or later: on March 20, a March 20 term stays and a March 5
            // term is dropped.
            if (festival.month > month || (festival.month == month && festival.day >= day)) {
                result.add(festival);
            }
        }
        return result;
    }

    /**
     * All 24 solar terms of the year, from 小寒 to 冬至.
     */
    public static List<Festival> getFestivalsOfYear(int year) {
        LunarCalendar lunarCalendar = new LunarCalendar();
        List<Festival> result = new ArrayList<>();
        for (int i = 0; i < LunarCalendar.jieQiNames.length; i++) {
            // Two terms per month in list order: indexes 0 and 1 fall in January, index 5 gives
            // month 3 and index 23 gives December. The day comes from getSolarTermDay.
            result.add(createFestival(LunarCalendar.jieQiNames[i], year, i / 2 + 1, lunarCalendar.getSolarTermDay(year, i)));
        }
        return result;
    }
}
