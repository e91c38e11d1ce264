/*
 * Keeps the calendar's festival and holiday tables in the app database up to date and answers date
 * queries from them, computing the movable festivals that are not stored. Data enters once from
 * the bundled holidays.json asset through importLocalHolidays, and later from the server through
 * fetchHolidays, whose result updateFromResult writes only when its update stamp differs from the
 * one kept in preference "0x0015". Readers turn lunar festivals into solar times with
 * LunarCalendar for sorting, and add four computed festivals chosen by the region in preference
 * "0x0017". Each reader that queries the database returns an empty list, null, "" or -1 when the
 * database is absent.
 */
package cn.lannenia.calendar.festival;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import cn.lannenia.calendar.AppContextHolder;
import io.reactivex.Observable;
import cn.lannenia.calendar.config.AppPreferences;
import cn.lannenia.calendar.api.ApiService;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.common.utils.FileUtils;
import cn.lannenia.calendar.data.AppDatabase;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.data.entity.FestivalBg;
import cn.lannenia.calendar.data.entity.FestivalDetail;
import cn.lannenia.calendar.data.entity.Holiday;
import cn.lannenia.calendar.data.entity.NationalHoliday;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.util.JsonUtils;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.model.bean.HolidayResultBean;
import cn.lannenia.calendar.module.calendar.model.bean.HolidayUpdate;

import cn.ralvitor.cache.CacheManager;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.retrofit.RetrofitClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FestivalManager {
    /**
     * Returns every stored festival ordered by its date in year. A lunar festival stored on day 30
     * first gets the day that resolveLunarDay gives for that lunar month of year. That change is
     * made on the loaded objects only and is not saved here.
     */
    public static List<Festival> getFestivals(int year) {
        AppDatabase database = AppContextHolder.getInstance().database;
        if (database == null) {
            return new ArrayList<>();
        }
        List<Festival> festivals = database.festivalDetailDao().getAllFestivals();
        for (Festival festival : festivals) {
            if (festival.gl == Festival.NL) {
                LunarCalendar calendar = new LunarCalendar();
                if (festival.day == 30) {
                    festival.day = calendar.resolveLunarDay(year, festival.month);
                }
            }
        }
        // The comparator recomputes both timestamps on each comparison, so lunar entries are
        // converted to solar dates many times per sort.
        Collections.sort(festivals, (t1, t2) -> Long.compare(getFestivalTimeMillis(t1, year), getFestivalTimeMillis(t2, year)));
        return festivals;
    }

    // 父亲节，六月的第三个星期日
    public static int getFatherDay(int year, int month) {
        // -1 is returned for any month but 6.
        int day = -1;
        if (month == 6) { // 第三个星期日
            Calendar c = Calendar.getInstance();
            // Only year, month and day are set; the time of day stays at now, which does not
            // affect DAY_OF_WEEK.
            c.set(year, month - 1, 1);
            int weekDay = c.get(Calendar.DAY_OF_WEEK);
            // Calendar.SUNDAY is 1, so the first branch runs only when June 1 is a Sunday: 22 - 1
            // + 1 - 7 = 15. Otherwise, e.g. June 1 on a Monday (2), 22 - 2 + 1 = 21, the Sunday
            // after June 7 and 14.
            day = weekDay <= Calendar.SUNDAY ? 22 - weekDay + 1 - 7 : 22 - weekDay + 1;
        }
        return day;
    }

    // 母亲节，五月的第二个星期日
    public static int getMotherDay(int year, int month) {
        int day = -1;
        if (month == 5) { // 第二个星期日
            Calendar c = Calendar.getInstance();
            c.set(year, month - 1, 1);
            int weekDay = c.get(Calendar.DAY_OF_WEEK);
            // Same scheme as getFatherDay with 15: May 1 on a Sunday gives 15 - 1 + 1 - 7 = 8; May
            // 1 on a Wednesday (4) gives 15 - 4 + 1 = 12, the Sunday after May 5.
            day = weekDay <= Calendar.SUNDAY ? 15 - weekDay + 1 - 7 : 15 - weekDay + 1;
        }
        return day;
    }

    public static int getQingmingDay(int year, int month) {
        int day = -1;
        if (month == 4) {
            LunarCalendar calendar = new LunarCalendar();
            // For April the solar-term index passed is (4 - 1) * 2 = 6 and the day comes from
            // LunarCalendar; any other month gives -1.
            day = calendar.getSolarTermDay(year, (month - 1) * 2);
        }
        return day;
    }

    // 感恩节，每年11月的第四个星期四
    public static int getThanksgivingDay(int year, int month) {
        int day = -1;
        if (month == 11) {
            Calendar c = Calendar.getInstance();
            c.set(year, month - 1, 1);
            int week = c.get(Calendar.DAY_OF_WEEK);
            // THURSDAY is 5. Up to Thursday, adding 5 - week reaches the first Thursday; after it,
            // adding 12 - week does, e.g. Nov 1 on a Saturday (7) moves 5 days to Thursday Nov 6.
            if (week <= Calendar.THURSDAY) {
                c.add(Calendar.DATE, 5 - week);
            } else {
                c.add(Calendar.DATE, 7 - week + 5);
            }
            // Three more weeks from the first Thursday give the fourth, e.g. Nov 6 + 21 = Nov 27.
            c.add(Calendar.DATE, 21);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        return day;
    }

    /**
     * 返回对应月份的节日
     */
    public static List<Festival> getFestivalsOfMonth(int year, int month) {
        // Months other than 3, 4, 5, 6 and 11, and regions other than cn, tw, hk and ma, leave
        // this empty list. For hk and ma, March returns null instead, so callers must check for
        // null.
        List<Festival> festivals = new ArrayList<>();
        // Region code from preferences, cn when unset.
        String region = Prefs.getString("0x0017", "cn");
        if (month == 3 || month == 4 || month == 5 || month == 6 || month == 11) {
            if (region.equals("cn")) {
                // cn adds one festival each for 4, 5, 6 and 11; March returns the empty list.
                if (month == 4 || month == 5 || month == 6 || month == 11) {
                    festivals = new ArrayList<>();
                    switch (month) {
                        case 4:
                            festivals.add(createFestival("\u6e05\u660e\u8282", year));  //清明
                            break;

                        case 5:
                            festivals.add(createFestival("\u6bcd\u4eb2\u8282", year));  //母亲节
                            break;

                        case 6:
                            festivals.add(createFestival("\u7236\u4eb2\u8282", year));  //父亲节
                            break;

                        case 11:
                            festivals.add(createFestival("\u611f\u6069\u8282", year));  //感恩节
                            break;
                    }
                }
            } else if (region.equals("tw")) {
                // tw has no June entry, and March returns the empty list.
                if (month == 4 || month == 5 || month == 11) {
                    festivals = new ArrayList<>();
                    switch (month) {
                        case 4:
                            festivals.add(createFestival("\u6e05\u660e\u8282", year));  //清明
                            break;

                        case 5:
                            festivals.add(createFestival("\u6bcd\u4eb2\u8282", year));  //母亲节
                            break;

                        case 11:
                            festivals.add(createFestival("\u611f\u6069\u8282", year));  //感恩节
                            break;
                    }
                }
            } else if (region.equals("ma") || region.equals("hk")) {
                festivals = new ArrayList<>();
                switch (month) {
                    case 3:
                    case 4:
                        if (month == 4) {
                            festivals.add(createFestival("\u6e05\u660e\u8282", year));    //清明
                        }
                        // Reached for March and April; only March leaves the list empty, so hk and
                        // ma get null for March.
                        if (festivals.size() == 0) {
                            festivals = null;
                        }
                        break;

                    case 5:
                        festivals.add(createFestival("\u6bcd\u4eb2\u8282", year));    //母亲节
                        break;

                    case 6:
                        festivals.add(createFestival("\u7236\u4eb2\u8282", year));    //父亲节
                        break;

                    case 11:
                        festivals.add(createFestival("\u611f\u6069\u8282", year));    //美国感恩节
                        break;
                }
            }
        }
        return festivals;
    }

    /**
     * Inserts through the festival DAO's insertAll; with no database it returns without writing.
     */
    private static void saveFestivals(List<Festival> festivals) {
        AppDatabase database = AppContextHolder.getInstance().database;
        if (database == null) {
            return;
        }
        if (null != festivals && !festivals.isEmpty()) {
            // Does nothing on null or empty lists.
            database.festivalDetailDao().insertAll(festivals.toArray(new Festival[festivals.size()]));
        }
    }

    /**
     * Same as saveFestivals for background entries, also inserted through the festival DAO.
     */
    private static void saveFestivalBgs(List<FestivalBg> bgs) {
        AppDatabase database = AppContextHolder.getInstance().database;
        if (database == null) {
            return;
        }
        if (null != bgs && !bgs.isEmpty()) {
            database.festivalDetailDao().insertAll(bgs.toArray(new FestivalBg[bgs.size()]));
        }
    }

    /**
     * Unlike the other savers this does not check the database for null; its caller
     * updateFromResult checks it first.
     */
    private static void saveNationalHolidays(List<NationalHoliday> holidays) {
        if (null != holidays && !holidays.isEmpty()) {
            AppContextHolder.getInstance().database.holidayDao().insertNationalHolidays(holidays.toArray(new NationalHoliday[holidays.size()]));
        }
    }

    @Nullable
    public static String getBgByKey(String key) {
        AppDatabase database = AppContextHolder.getInstance().database;
        if (database == null) {
            return "";
        }
        return database.festivalDetailDao().getBg(key);
    }

    @Nullable
    public static FestivalDetail getFestivalDetail(String key) {
        AppDatabase database = AppContextHolder.getInstance().database;
        if (database == null) {
            return null;
        }
        return database.festivalDetailDao().getDetail(key);
    }

    /**
     * Writes a server result into the database and returns whether it did. Holidays, national
     * holidays and festivals are each deleted and then refilled, so a missing section leaves its
     * table empty. Of the festivals, only the shared pub list and the list of the region set at
     * call time are stored. The stamp and write time go to preferences after all tables, so a
     * failure part-way keeps the old stamp and a later result with the same stamp is written
     * again.
     */
    private static Boolean updateFromResult(HolidayResultBean resultBean) {
        if (AppContextHolder.getInstance().database == null) {
            return false;
        }
        // A stored stamp of 1 from importLocalHolidays is replaced by the first server result
        // whose stamp is not 1; a result with the stored stamp changes nothing.
        if (resultBean != null && resultBean.update != Prefs.getLong("0x0015", 0L)) {
            AppContextHolder.getInstance().database.holidayDao().deleteAllHolidays();
            if (null != resultBean.holidays) {
                // Each region's list is tagged with its code so getHolidayStatus can query by
                // region.
                saveHolidays(resultBean.holidays.cn, "cn");
                saveHolidays(resultBean.holidays.hk, "hk");
                saveHolidays(resultBean.holidays.ma, "ma");
                saveHolidays(resultBean.holidays.tw, "tw");
            }

            AppContextHolder.getInstance().database.holidayDao().deleteAllNationalHolidays();
            if (null != resultBean.nationalHoliday)
                saveNationalHolidays(resultBean.nationalHoliday.cn);

            AppContextHolder.getInstance().database.festivalDetailDao().deleteAllFestivals();
            if (null != resultBean.festivals) {
                saveFestivals(resultBean.festivals.pub);
                String region = Prefs.getString("0x0017", "cn");
                if (StringUtils.equals(region, "cn")) {
                    saveFestivals(resultBean.festivals.cn);
                } else if (StringUtils.equals(region, "hk")) {
                    saveFestivals(resultBean.festivals.hk);
                } else if (StringUtils.equals(region, "ma")) {
                    saveFestivals(resultBean.festivals.ma);
                } else if (StringUtils.equals(region, "tw")) {
                    saveFestivals(resultBean.festivals.tw);
                }
            }
            // Backgrounds and solar terms are written without a prior delete; solar terms go to
            // the cache under "0x0020", not to the database.
            saveFestivalBgs(resultBean.fesBg);
            CacheManager.getInstance().save("0x0020", resultBean.solarTerms);
            Prefs.putLong("0x0015", resultBean.update);
            Prefs.putLong("0x0016", System.currentTimeMillis());
            return true;
        }
        // Also reached when resultBean is null.
        Logger.d("this data is updated, so do not need update db!");
        return false;
    }

    /**
     * Builds a Gregorian festival of the special type for one of four fixed names, dated in year.
     * A name outside the four leaves type at -1, so no case runs and year, month and day keep the
     * Festival defaults.
     */
    public static Festival createFestival(String name, int year) {
        Festival festival = new Festival();
        festival.name = name;
        festival.fesType = Festival.Special;
        festival.gl = Festival.GL;
        festival.calShow = 1;
        festival.key = 1;
        int type = -1;
        switch (name) {
            case "\u6e05\u660e\u8282":
                type = 0;
                break;
            case "\u7236\u4eb2\u8282":
                type = 1;
                break;
            case "\u6bcd\u4eb2\u8282":
                type = 2;
                break;
            case "\u611f\u6069\u8282":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                festival.year = year;
                festival.month = 4;
                festival.day = getQingmingDay(festival.year, festival.month);
                break;
            case 1:
                festival.year = year;
                // tw dates Father's Day on a fixed August 8; other regions use the third Sunday of
                // June.
                if (Prefs.getString("0x0017", "cn").equals("tw")) {
                    festival.month = 8;
                    festival.day = 8;
                } else {
                    festival.month = 6;
                    festival.day = getFatherDay(festival.year, festival.month);
                }
                break;
            case 2:
                festival.year = year;
                festival.month = 5;
                festival.day = getMotherDay(festival.year, festival.month);
                break;
            case 3:
                festival.year = year;
                festival.month = 11;
                festival.day = getThanksgivingDay(festival.year, festival.month);
                break;
        }
        return festival;
    }

    /**
     * Seeds the holiday table from the bundled asset while the stamp in "0x0015" is still 0. Emits
     * false and completes, writing nothing, when the stamp is set, the asset cannot be read or
     * parsed, or there is no database; otherwise it replaces the holidays of the four regions and
     * emits true. Festivals and national holidays are not touched.
     */
    public static Observable<Boolean> importLocalHolidays() {
        // The body runs on each subscribe, on the subscribing thread unless a scheduler is
        // applied.
        return Observable.unsafeCreate(emitter -> {
            if (Prefs.getLong("0x0015", 0L) != 0) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            String data = FileUtils.readAsset("holidays.json");
            if (data == null) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            HolidayUpdate holidayUpdate = JsonUtils.fromJson(data, HolidayUpdate.class);
            AppDatabase database = AppContextHolder.getInstance().database;
            if (holidayUpdate == null || holidayUpdate.holidays == null || database == null) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            database.holidayDao().deleteAllHolidays();
            saveHolidays(holidayUpdate.holidays.cn, "cn");
            saveHolidays(holidayUpdate.holidays.hk, "hk");
            saveHolidays(holidayUpdate.holidays.ma, "ma");
            saveHolidays(holidayUpdate.holidays.tw, "tw");

            // Stamp 1 blocks later imports, while updateFromResult still rewrites the tables for
            // any server stamp other than 1.
            Prefs.putLong("0x0015", 1L);
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    @SuppressLint("CheckResult")
    public static Observable<Boolean> fetchHolidays() {
        // A new ApiService is built on every call. The request carries today's date as yyyyMMdd
        // under "date", and each response passes through updateFromResult, so the emitted Boolean
        // tells whether the database was rewritten.
        ApiService apiService = RetrofitClient.getInstance()
                .createRetrofit(AppPreferences.BASE_URL)
                .create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("date", DateUtils.format("yyyyMMdd"));
        return apiService.getHolidays(params)
                .map(FestivalManager::updateFromResult);
    }

    /**
     * Returns stored festivals from the selected date to the end of its year, then the computed
     * special festivals of the selected and later months. Stored ones are sorted by date in
     * selectYear; computed ones are appended after them in month order, so the whole list is not
     * sorted. Years set here change the loaded festival objects.
     */
    public static List<Festival> getUpcomingFestivals(int selectYear, int selectMonth, int selectDate) {
        AppDatabase database = AppContextHolder.getInstance().database;
        if (database == null) {
            return new ArrayList<>();
        }
        List<Festival> festivals = new ArrayList<>();
        List<Festival> tempFestivals = database.festivalDetailDao().getFestivalsForUpcoming();
        Collections.sort(tempFestivals, (t1, t2) -> Long.compare(getFestivalTimeMillis(t1, selectYear), getFestivalTimeMillis(t2, selectYear)));
        for (Festival festival : tempFestivals) {
            if (festival.gl == Festival.GL) {
                // Gregorian festivals before the selected day are dropped; one on the selected day
                // is kept.
                if (selectMonth > festival.month || (selectMonth == festival.month && selectDate > festival.day)) {
                    continue;
                }
                festival.year = selectYear;
            } else {
                LunarCalendar lunarCalendar = new LunarCalendar();
                // Index 0 is the lunar year, 1 the lunar month and 2 the lunar day of the selected
                // solar date.
                long[] lunarDate = lunarCalendar.solarToLunar(selectYear, selectMonth, selectDate);
                int month = (int) lunarDate[1];
                int day = (int) lunarDate[2];
                // Skips lunar festivals already past, comparing against the selected date
                // converted to lunar month and day. While the selected date is still in the
                // previous lunar year, only the current lunar month's festivals can be past.
                if ((lunarDate[0] >= selectYear || month == festival.month) && (month > festival.month || (month == festival.month && day > festival.day))) {
                    continue;
                }
                // While the selected date is still in the previous lunar year, festivals from the
                // current lunar month on belong to that lunar year. For example, at lunar year
                // Y-1, month 12, day 10, a month-12 festival gets year Y-1 and a month-1 festival
                // gets Y.
                if (lunarDate[0] != selectYear && festival.month >= lunarDate[1]) {
                    festival.year = (int) lunarDate[0];
                } else {
                    festival.year = selectYear;
                }
                // Day 30 is resolved after the year is chosen, since the resolved day depends on
                // the year passed.
                if (festival.day == 30) {
                    festival.day = lunarCalendar.resolveLunarDay(festival.year, festival.month);
                }
            }
            festivals.add(festival);
        }
        List<Festival> tempList = new ArrayList<>();
        // Collects computed festivals for the rest of the year; getFestivalsOfMonth returns null
        // for hk and ma in March, hence the check.
        for (int j = selectMonth; j <= 12; j++) {
            List<Festival> monthFestivals = getFestivalsOfMonth(selectYear, j);
            if (monthFestivals != null) {
                tempList.addAll(monthFestivals);
            }
        }
        for (Festival festival : tempList) {
            // Every computed festival lies in selectMonth or later, so later months are kept whole
            // and, in the selected month, days on or after selectDate.
            if (festival.month > selectMonth || festival.day >= selectDate) {
                festivals.add(festival);
            }
        }
        return festivals;
    }

    /**
     * Turns a festival into epoch millis in year. A Gregorian festival uses its month and day as
     * they are; a lunar one is converted with lunarToSolar for lunar year year, and only the
     * resulting month and day are used, the year staying year. The time of day is the current
     * time, since only date fields are set.
     */
    public static long getFestivalTimeMillis(Festival f, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        if (f.gl == Festival.GL) {
            calendar.set(Calendar.MONTH, f.month - 1);
            calendar.set(Calendar.DATE, f.day);
        } else {
            LunarCalendar calendarTool = new LunarCalendar();
            long[] solarDate = calendarTool.lunarToSolar(calendar.get(Calendar.YEAR), f.month, f.day, false);
            calendar.set(Calendar.MONTH, (int) solarDate[1] - 1);
            calendar.set(Calendar.DATE, (int) solarDate[2]);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Needs a non-null database; both callers check it first. Rows are inserted one at a time,
     * each tagged with region fromWhere.
     */
    private static void saveHolidays(List<Holiday> list, String fromWhere) {
        if (null != list && !list.isEmpty()) {
            for (Holiday holiday : list) {
                // date is a yyyyMMdd number: 20240501 gives year 20240501 / 10000 = 2024, month
                // (20240501 / 100) % 100 = 5 and day 20240501 % 100 = 1.
                holiday.year = holiday.date / 10000;
                holiday.month = (holiday.date / 100) % 100;
                holiday.day = holiday.date % 100;
                holiday.fromWhere = fromWhere;
                AppContextHolder.getInstance().database.holidayDao().insertHolidays(holiday);
            }
        }
    }

    /**
     * Returns the stored status of the holiday on that day for region fromWhere, or -1 when there
     * is no database or the DAO returns null.
     */
    public static int getHolidayStatus(int year, int month, int day, String fromWhere) {
        AppDatabase database = AppContextHolder.getInstance().database;
        if (database == null) {
            return -1;
        }
        Holiday holiday = database.holidayDao().getHoliday(year, month, day, fromWhere);
        if (holiday != null) {
            return holiday.status;
        } else {
            return -1;
        }
    }

    // 按时间区间查询节日
    public static List<Festival> getFestivalsInRange(int solarYear, int solarMonth, int firstLunarYear, int firstLunarMonth, int lastLunarYear, int lastLunarMonth) {
        // Passes the solar month and the lunar month span straight to the DAO query; an empty list
        // when there is no database.
        AppDatabase database = AppContextHolder.getInstance().database;
        if (database == null) {
            return new ArrayList<>();
        }
        return database.festivalDetailDao().getFestivalsInRange(solarYear, solarMonth, firstLunarYear, firstLunarMonth, lastLunarYear, lastLunarMonth);
    }
}
