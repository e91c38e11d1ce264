/*
 * Looks up almanac entries in the app database by cycle indices, falling back to placeholder text
 * or null when no database is available. Also turns a solar date into a year count derived from
 * the lunar year.
 */
package cn.lannenia.calendar.repository;

import android.support.annotation.Nullable;

import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.data.AppDatabase;
import cn.lannenia.calendar.data.entity.Almanac;
import cn.lannenia.calendar.data.entity.AlmanacTime;
import cn.lannenia.calendar.util.StringUtils;

public class AlmanacUtils {

    /**
     * 获取黄历的宜忌事项
     *
     * @param ganzhiMonth
     * @param ganzhiDay
     * @return 宜忌事项，无数据时为"暂无数据"
     */
    public static Almanac getAlmanac(int ganzhiMonth, int ganzhiDay) {
        // Example: ganzhiMonth 20 and ganzhiDay 10 give (20 - 2) % 12 = 6, then (10 - 6) % 12 = 4.
        int jx = (ganzhiDay - (ganzhiMonth - 2) % 12) % 12;
        // gz reduces the day index into the 60-entry cycle, and together with jx it forms the
        // lookup key.
        int gz = ganzhiDay % 60;
        AppDatabase database = AppContextHolder.getInstance().database;

        Almanac almanac = null;
        if (database != null) {
            almanac = database.almanacDao().findAlmanac(jx, gz);
        }
        // A missing database and a missing row both give an entry whose yi and ji hold the
        // placeholder text, so this method never returns null.
        if (almanac == null) {
            almanac = new Almanac();
            almanac.yi = "暂无数据";
            almanac.ji = "暂无数据";
        }
        return almanac;
    }

    /**
     * @param day
     * @param hour
     * @return 黄历的宜忌事项:地支纪时
     */
    @Nullable
    public static AlmanacTime getAlmanacTime(int day, int hour) {
        int ganzhi = day % 60;
        AppDatabase database = AppContextHolder.getInstance().database;
        // Unlike getAlmanac, this returns null when the database is absent; otherwise it returns
        // whatever the DAO finds.
        if (database == null) {
            return null;
        }

        return database.almanacDao().findAlmanacTime(ganzhi, hour);
    }

    public static String getChineseEraYearText(int year, int month, int day) {
        // Builds the text from a fixed prefix, the year converted by StringUtils.toChineseNumber,
        // and a fixed suffix.
        return "黄帝纪元" + StringUtils.toChineseNumber("" + getChineseEraYear(year, month, day)) + "年";
    }

    public static int getChineseEraYear(int year, int month, int day) {
        LunarCalendar lunarCalendar = new LunarCalendar();
        long[] lunarDate = lunarCalendar.solarToLunar(year, month, day);
        // Adds 2697 to element 0 of the solarToLunar result; for example, 2020 gives 4717.
        return (int) lunarDate[0] + 2697;
    }
}
