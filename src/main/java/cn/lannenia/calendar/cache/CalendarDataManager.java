/*
 * Builds per-month lists of Gregorian days with lunar dates, solar terms, season labels, festivals
 * and a display title, and keeps them in a map keyed by year plus formatted month. On a cache
 * miss, loadMonth calls buildMonthDays, puts the list in the cache, then runs attachFestivals on
 * that same list, which ends with applyFestivalTitles. requestMonth and requestWeekDays do this
 * work on the RxJava io scheduler and deliver results on the Android main thread through
 * DaysListObserver and DaysCallbackObserver. getDay only reads the cache, and clearCache drops the
 * map until putCache creates it again.
 */
package cn.lannenia.calendar.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.AppContextHolder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.almanac.SeasonDays;
import cn.lannenia.calendar.common.utils.TimeUtils;
import cn.lannenia.calendar.constant.FestivalNameTable;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.festival.FestivalFactory;
import cn.lannenia.calendar.festival.FestivalManager;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarDataManager {
    private static CalendarDataManager sInstance;

    /**
     * Month lists keyed by year followed by StringUtils.formatNumber(month). It is null until the
     * first putCache and again after clearCache. The cached lists are the same objects handed to
     * callers and placed in grids.
     */
    private ConcurrentHashMap<String, List<CnDayBean>> dayCache;

    /**
     * Receives a month grid from requestMonth, or an empty list when loading fails.
     */
    public interface MonthDataListener {
        void onDataLoaded(List<CnDayBean> days);
    }

    /**
     * Receives the week's days from requestWeekDays, or an empty list when loading fails.
     */
    public interface RangeDataListener {
        void onRangeLoaded(List<CnDayBean> days);
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating
     * another instance.
     */
    public static CalendarDataManager getInstance() {
        if (sInstance == null) {
            synchronized (CalendarDataManager.class) {
                if (sInstance == null) {
                    sInstance = new CalendarDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Counts the Sunday-start weeks needed to cover every day from 1901-01-01 through 2100-12-31,
     * with both ends padded out to whole weeks.
     */
    public static int getTotalWeeks() {
        return weeksBetween(1901, 1, 1, 2100, 12, 31, 1);
    }

    /**
     * Returns the first day of the targetWeek-th week counted from the fixed date, where week 1
     * holds that date. It steps forward whole weeks in milliseconds, then backs up by
     * weekHeadOffset to the week start. For example, landing on a Wednesday with weekStartWith 1
     * backs up 3 days to Sunday. The time of day comes from Calendar.getInstance, because set only
     * replaces the date fields.
     */
    public static Calendar weekStartCalendar(int fixedYear, int fixedMonth, int fixedDay, int targetWeek, int weekStartWith) {
        Calendar cal = Calendar.getInstance();
        cal.set(fixedYear, fixedMonth - 1, fixedDay);
        long weekLen = 7 * 86400000L;
        long dayLen = 86400000L;
        long nextWeekMillis = cal.getTimeInMillis() + (targetWeek - 1) * weekLen;
        cal.setTimeInMillis(nextWeekMillis);
        int headOffset = weekHeadOffset(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), weekStartWith);
        nextWeekMillis -= headOffset * dayLen;
        cal.setTimeInMillis(nextWeekMillis);
        return cal;
    }

    /**
     * Fills the cache for this month. Through buildMonthGrid it also fills the neighbouring months
     * whose days pad the grid. The grid itself is discarded, and any exception is only logged.
     */
    public void preloadMonth(int normalYear, int normalMonth) {
        try {
            List<CnDayBean> monthDataTemp = loadMonth(normalYear, normalMonth);
            buildMonthGrid(normalYear, normalMonth, monthDataTemp);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Returns the cached list only when it is present and non-empty. Otherwise the month is built
     * again, so an empty cached list is replaced rather than returned.
     */
    private List<CnDayBean> loadMonth(int normalYear, int normalMonth) {
        String key = normalYear + StringUtils.formatNumber(normalMonth);
        if (null != dayCache && dayCache.containsKey(key)) {
            List<CnDayBean> days = dayCache.get(key);
            if (days != null && days.size() > 0) {
                return days;
            }
        }
        List<CnDayBean> days = buildMonthDays(AppContextHolder.appContext, normalYear, normalMonth);
        // attachFestivals runs after putCache on the same list object, so the cached entry gains
        // its festivals and titles in place.
        putCache(normalYear + StringUtils.formatNumber(normalMonth), days);
        attachFestivals(days);
        return days;
    }

    // weekStartWith：1 周日开始，2 周一开始，其他 周六开始
    private static int weekTailOffset(int normalYear, int normalMonth, int normalDate, int weekStartWith) {
        // Counts days from the given date forward to the last day of its week. For a Wednesday
        // (DAY_OF_WEEK 4) this gives 3 for Sunday start, 4 for Monday start (week ends Sunday) and
        // 2 for Saturday start (week ends Friday). Calendar.FRIDAY is 6, the count from a Saturday
        // to the next Friday.
        Calendar cal = Calendar.getInstance();
        cal.set(normalYear, normalMonth - 1, normalDate);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        if (weekStartWith == 1) {
            return Calendar.SATURDAY - weekday;
        } else if (weekStartWith == 2) {
            return weekday == Calendar.SUNDAY ? 0 : (Calendar.SATURDAY - weekday) + 1;
        }
        return weekday == Calendar.SATURDAY ? Calendar.FRIDAY : (Calendar.SATURDAY - weekday) - 1;
    }

    /**
     * Counts days back from the given date to the first day of its week, using the same
     * weekStartWith codes as weekTailOffset. A Sunday gives 0, 6 and 1 for weekStartWith 1, 2 and
     * any other value; a Saturday gives 6, 5 and 0.
     */
    private static int weekHeadOffset(int normalYear, int normalMonth, int normalDate, int weekStartWith) {
        Calendar cal = Calendar.getInstance();
        cal.set(normalYear, normalMonth - 1, normalDate);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        if (weekStartWith == 1) {
            return weekday - Calendar.SUNDAY;
        } else if (weekStartWith == 2) {
            return weekday == Calendar.SUNDAY ? 6 : weekday - weekStartWith;
        }
        return weekday == Calendar.SATURDAY ? 0 : weekday;
    }

    /**
     * Counts the whole weeks that cover the inclusive date range once both ends are padded to week
     * boundaries. For example, with weeks from Sunday, a Wednesday through the following Tuesday
     * is 7 days plus 3 before and 4 after: 14 days, or 2 weeks.
     */
    private static int weeksBetween(int startY, int startM, int startD,
                                    int endY, int endM, int endD, int weekStartWith) {
        Calendar from = Calendar.getInstance();
        from.set(startY, startM - 1, startD);
        long fromMillis = from.getTimeInMillis();
        int pre = weekHeadOffset(startY, startM, startD, weekStartWith);
        Calendar to = Calendar.getInstance();
        to.set(endY, endM - 1, endD);
        long toMillis = to.getTimeInMillis();
        long dayLen = 86400000L;
        int days = (int) ((toMillis - fromMillis) / dayLen) + 1 + pre + weekTailOffset(endY, endM, endD, weekStartWith);
        return days / 7;
    }

    /**
     * On a cache hit the listener is called at once on the caller's thread, with the grid built
     * there; building it may load and cache the neighbouring months. On a miss, the month and grid
     * are built on the io scheduler and delivered on the main thread. A null listener is skipped
     * in both paths: here by the check, later by the observer.
     */
    public void requestMonth(int normalYear, int normalMonth, MonthDataListener listener) {
        String key = normalYear + StringUtils.formatNumber(normalMonth);
        if (null != dayCache && dayCache.containsKey(key)) {
            if (listener != null) {
                listener.onDataLoaded(buildMonthGrid(normalYear, normalMonth, dayCache.get(key)));
            }
            return;
        }
        Observable.create((ObservableEmitter<List<CnDayBean>> e) -> {
            List<CnDayBean> days = loadMonth(normalYear, normalMonth);
            if (null != days) {
                e.onNext(buildMonthGrid(normalYear, normalMonth, days));
            } else
                e.onNext(new ArrayList<>());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DaysListObserver(this, listener));
    }

    /**
     * Loads the Sunday-start week holding the date on the io scheduler and hands it to the
     * listener on the main thread. A failure reaches the listener as an empty list through
     * DaysCallbackObserver.
     */
    public void requestWeekDays(int normalYear, int normalMonth, int normalDate, RangeDataListener listener) {
        Observable.create((ObservableEmitter<List<CnDayBean>> e) -> {
            List<CnDayBean> days = loadWeekDays(normalYear, normalMonth, normalDate);
            e.onNext(days);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DaysCallbackObserver(this, listener));
    }

    /**
     * Reads only the cache and builds nothing. It returns null when the month was never loaded,
     * its list is empty, or no entry has that date, so call it after the month has been requested
     * or preloaded.
     */
    public CnDayBean getDay(int normalYear, int normalMonth, int normalDate) {
        String key = normalYear + StringUtils.formatNumber(normalMonth);
        if (null != dayCache) {
            List<CnDayBean> days = dayCache.get(key);
            if (days != null && !days.isEmpty()) {
                for (CnDayBean day : days) {
                    if (day.normalDate == normalDate) {
                        return day;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Collects seven days starting from the Sunday on or before the date, reading one or two month
     * lists through the cache. For example, if that Sunday is the 28th of a 30-day month, it takes
     * the 28th to the 30th and then the 1st to the 4th of the next month.
     */
    private List<CnDayBean> loadWeekDays(int normalYear, int normalMonth, int normalDate) {
        List<CnDayBean> days = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.set(normalYear, normalMonth - 1, normalDate);
        // Subtracting DAY_OF_WEEK - 1 always lands on Sunday, whatever weekStartWith is used
        // elsewhere. A Wednesday (4) moves back 3 days, possibly into the previous month or year.
        cal.add(Calendar.DATE, -cal.get(Calendar.DAY_OF_WEEK) + 1);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);
        String key = year + StringUtils.formatNumber(month);
        List<CnDayBean> tempDays;
        // A month cached here gets its festivals too, as in loadMonth.
        if (null != dayCache && dayCache.containsKey(key)) {
            tempDays = dayCache.get(key);
        } else {
            tempDays = buildMonthDays(AppContextHolder.appContext, year, month);
            putCache(key, tempDays);
            attachFestivals(tempDays);
        }
        int index = 0;
        if (tempDays != null) {
            for (CnDayBean day : tempDays) {
                // Days before the Sunday are skipped. The month list is in date order, so the
                // first seven matches are consecutive days.
                if (day.normalDate >= date && index < 7) {
                    days.add(day);
                    index++;
                    if (index >= 7) {
                        break;
                    }
                }
            }
        }
        // A week that runs past the month end continues from the 1st of the next month. Adding a
        // month rolls December into January of the next year.
        if (days.size() < 7) {
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DATE, 1);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
            date = cal.get(Calendar.DATE);
            key = year + StringUtils.formatNumber(month);
            List<CnDayBean> nextDays;
            if (null != dayCache && dayCache.containsKey(key)) {
                nextDays = dayCache.get(key);
            } else {
                nextDays = buildMonthDays(AppContextHolder.appContext, year, month);
                putCache(key, nextDays);
                attachFestivals(nextDays);
            }
            index = days.size();
            if (nextDays != null) {
                for (CnDayBean day : nextDays) {
                    if (day.normalDate >= date && index < 7) {
                        days.add(day);
                        index++;
                        if (index >= 7) {
                            return days;
                        }
                    }
                }
            }
        }
        return days;
    }

    /**
     * Builds one entry per element returned by getLunarDates, advancing the Gregorian date one day
     * per element from the 1st. The list length is therefore whatever that method returns for the
     * month. Festival fields are filled later by attachFestivals.
     */
    public List<CnDayBean> buildMonthDays(Context context, int normalYear, int normalMonth) {
        List<CnDayBean> days = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.set(normalYear, normalMonth - 1, 1);
        String[] weekDays = context.getResources().getStringArray(R.array.week_days);
        LunarCalendar chinaCalendar = new LunarCalendar();
        // Each Gregorian month has two solar terms, at indexes (month - 1) * 2 and the one after.
        // March, for example, uses 4 and 5.
        int firstJieQi = chinaCalendar.getJieQiDay(normalYear, (normalMonth - 1) * 2);
        int secondJieQi = chinaCalendar.getJieQiDay(normalYear, (normalMonth - 1) * 2 + 1);
        ArrayList<long[]> dateList = chinaCalendar.getLunarDates(normalYear, normalMonth);
        for (long[] dateParts : dateList) {
            CnDayBean day = new CnDayBean();
            day.normalYear = normalYear;
            day.normalMonth = normalMonth;
            day.normalDate = cal.get(Calendar.DATE);
            // weekPosition runs from 0 for Sunday to 6 for Saturday and indexes the week_days
            // string array.
            day.weekPosition = cal.get(Calendar.DAY_OF_WEEK) - 1;
            day.week = weekDays[day.weekPosition];
            // dateParts holds the lunar year, month and date at 0 to 2, cyclical indexes for year,
            // month and day at 3 to 5, and a leap-month flag of 1 at 6.
            day.chinaYear = (int) dateParts[0];
            day.chinaMonth = (int) dateParts[1];
            day.chinaDate = (int) dateParts[2];
            day.isLeapMonth = dateParts[6] == 1;
            day.chinaYear_str = String.valueOf(day.chinaYear);
            // monthNames and dateNames are indexed from zero, so chinaMonth and chinaDate are
            // taken as counting from 1.
            day.chinaMonth_str = (dateParts[6] == 1 ? "闰" : "") + LunarCalendar.monthNames[day.chinaMonth - 1];
            day.chinaDate_str = LunarCalendar.dateNames[day.chinaDate - 1];
            day.animal = chinaCalendar.getAnimal((int) dateParts[0]);
            day.chinaYear_cyl = chinaCalendar.getCyclical((int) dateParts[3]);
            day.chinaMonth_cyl = chinaCalendar.getCyclical((int) dateParts[4]);
            day.chinaDate_cyl = chinaCalendar.getCyclical((int) dateParts[5]);
            day.chinaYear_cyl_int = (int) dateParts[3];
            day.chinaMonth_cyl_int = (int) dateParts[4];
            day.chinaDate_cyl_int = (int) dateParts[5];
            if (day.normalDate == firstJieQi) {
                day.jieQi = chinaCalendar.jieQiNames[(normalMonth - 1) * 2];
            } else if (day.normalDate == secondJieQi) {
                day.jieQi = chinaCalendar.jieQiNames[(normalMonth - 1) * 2 + 1];
            }
            day.openFestivalFlag = FestivalManager.getHolidayStatus(day.normalYear, day.normalMonth, day.normalDate, "cn");
            days.add(day);
            cal.add(Calendar.DATE, 1);
        }
        dateList.clear();
        // 数九三伏
        if (SeasonDays.isSeasonMonth(normalYear, normalMonth)) {
            SeasonDays sd = new SeasonDays(normalYear, normalMonth);
            for (int i = 0; i < days.size(); i++) {
                // A failure on one day is swallowed. That day's jiuOrFu fields stay unset and the
                // loop moves on to the next day.
                try {
                    if (days.get(i).normalDate > 0) {
                        String[] dayStr = sd.getSeasonLabels(days.get(i).normalDate);
                        days.get(i).jiuOrFu = dayStr[0];
                        days.get(i).jiuOrFu_days = dayStr[1];
                    }
                } catch (Exception e) {
                }
            }
        }
        return days;
    }

    /**
     * Creates the map on first use. ConcurrentHashMap rejects null keys and values, so days must
     * not be null.
     */
    public void putCache(String key, List<CnDayBean> days) {
        if (null == dayCache) {
            dayCache = new ConcurrentHashMap<>();
        }
        dayCache.put(key, days);
    }

    /**
     * Pads the month to whole Sunday-start rows with the tail of the previous month and the head
     * of the next. Both neighbours are read through loadMonth, so they are cached as a side
     * effect. For example, a 30-day month starting on a Wednesday gets the last 3 entries of the
     * previous month (33 so far) and then 2 from the next, for 35. The grid holds the cached
     * objects themselves.
     */
    private ArrayList<CnDayBean> buildMonthGrid(int normalYear, int normalMonth, List<CnDayBean> monthData) {
        Calendar cal = Calendar.getInstance();
        cal.set(normalYear, normalMonth - 1, 1);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        ArrayList<CnDayBean> grid = new ArrayList<>();
        int week = weekday - Calendar.SUNDAY;
        if (week > 0) {
            cal.add(Calendar.MONTH, -1);
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH) + 1;
            List<CnDayBean> lastMonth = loadMonth(y, m);
            if (null != lastMonth && lastMonth.size() > 0) {
                int lastDay = lastMonth.size();
                for (int i = 0; i < week; i++) {
                    // index counts back from the end of the previous month. Since week - i runs
                    // from week down to 1, its last entry is added last.
                    int index = lastDay - (week - i);
                    if (index >= 0 && index < lastDay) {
                        grid.add(lastMonth.get(index));
                    }
                }
            }
        }
        grid.addAll(monthData);
        // When the size is already a multiple of 7 this yields 7, which the range check treats as
        // needing no padding.
        week = 7 - grid.size() % 7;
        if (week > 0 && week < 7) {
            cal.set(normalYear, normalMonth - 1, 1);
            cal.add(Calendar.MONTH, 1);
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH) + 1;
            List<CnDayBean> nextMonth = loadMonth(y, m);
            for (int i = 0; i < week; i++) {
                grid.add(nextMonth.get(i));
            }
        }
        return grid;
    }

    /**
     * Merges FestivalManager's upcoming festivals, topped up from next year, with
     * FestivalFactory's lunar list. It then computes each one's days from today, sorts ascending
     * by that count and cuts the list to ten.
     */
    public List<Festival> getUpcomingFestivals() {
        // 从今天起距今最近的十个节日
        Calendar cal = Calendar.getInstance();
        int normalYear = cal.get(Calendar.YEAR);
        int normalMonth = cal.get(Calendar.MONTH) + 1;
        int normalDate = cal.get(Calendar.DATE);
        List<Festival> result = FestivalManager.getUpcomingFestivals(normalYear, normalMonth, normalDate);
        if (result.size() < 10) {
            int y = normalYear + 1;
            List<Festival> nextYearFestivals = FestivalManager.getUpcomingFestivals(y, 1, 1);
            // Next year's call also returns the lunar festivals still ahead in this lunar year,
            // which the first call listed already; those are skipped.
            nextYearFestivals.removeIf(f -> result.stream().anyMatch(r -> r.name.equals(f.name)
                    && r.year == f.year && r.month == f.month && r.day == f.day));
            if (nextYearFestivals.size() > 0) {
                int size = nextYearFestivals.size();
                // Tops the list up with next year's other festivals to at most 11 entries. For
                // example, 7 found means up to 4 added.
                result.addAll(nextYearFestivals.subList(0, size > 11 - result.size() ? 11 - result.size() : size));
            }
        }
        // FestivalFactory's list gets all of next year's lunar festivals when it has fewer than
        // 10; addAll extends the returned list itself.
        List<Festival> lunarFestival = FestivalFactory.getRecentFestivals();
        if (lunarFestival.size() < 10) {
            lunarFestival.addAll(FestivalFactory.getFestivalsOfYear(normalYear + 1));
        }
        for (Festival festival : lunarFestival) {
            // Drops lunar entries dated before today. Every 清明 entry is also dropped.
            if ((festival.year < normalYear || festival.year == normalYear && (festival.month < normalMonth
                    || festival.month == normalMonth && festival.day < normalDate))
                    || StringUtils.isEqual(festival.name, "清明")) {
                continue;
            }
            result.add(festival);
        }
        // 计算距今天数
        for (Festival festival : result) {
            // Gregorian festivals are measured with a java.util.Date, whose deprecated constructor
            // takes the year minus 1900 and a zero-based month. Today is set to 0 directly rather
            // than going through DateUtils.getDiff.
            if (festival.gl == Festival.GL) {
                Date festivalDate = new Date(festival.year - 1900, festival.month - 1, festival.day);
                if (normalYear == festival.year && normalMonth == festival.month && festival.day == normalDate) {
                    festival.diffDays = 0;
                } else {
                    festival.diffDays = (int) DateUtils.getDiff(festivalDate, 86400 * 1000) + 1;
                }
            } else {
                // Lunar festivals are measured from today's lunar date (the solarToLunar result,
                // with the leap flag at index 6) to the festival's lunar date.
                LunarCalendar chinaCalendar = new LunarCalendar();
                long[] dateArr = chinaCalendar.solarToLunar(normalYear, normalMonth, normalDate);
                // A day of 30 is replaced by the real length of that lunar month, so in a 29-day
                // month the count runs to the 29th. This changes the festival object itself.
                if (festival.day == 30) {
                    festival.day = chinaCalendar.getLunarMonthDays(festival.year, festival.month);
                }
                festival.diffDays = chinaCalendar.getLunarDiffDays((int) dateArr[0], (int) dateArr[1], (int) dateArr[2], dateArr[6] == 1,
                        festival.year, festival.month, festival.day, false);
            }
            // Festivals without an image get a background looked up by name.
            if (StringUtils.isEmpty(festival.img)) {
                festival.img = FestivalManager.getBgByKey(festival.name);
            }
        }
        // Ascending by days from today, so the nearest come first.
        Collections.sort(result, (o1, o2) -> {
            return o1.diffDays - o2.diffDays;
        });
        if (result.size() > 0 && result.size() >= 10) {
            return result.subList(0, 10);
        }
        return result;
    }

    /**
     * Same as preloadMonth, but for the current month. The grid is discarded.
     */
    public void preloadCurrentMonth() {
        try {
            Calendar cal = Calendar.getInstance();
            int normalYear = cal.get(Calendar.YEAR);
            int normalMonth = cal.get(Calendar.MONTH) + 1;
            List<CnDayBean> monthDataTemp = loadMonth(normalYear, normalMonth);
            buildMonthGrid(normalYear, normalMonth, monthDataTemp);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Lists what to show for one day: the solar term first (except 清明), then the festivals in the
     * day's list, then one ShuJiuSanFu entry when the day has a season label. Festivals appear
     * only if attachFestivals has filled the day's list.
     */
    public List<Festival> getDayFestivals(CnDayBean day) {
        List<Festival> result = new ArrayList<>();
        if (!StringUtils.isNull(day.jieQi) && !StringUtils.isEqual(day.jieQi, "清明")) {
            result.add(FestivalFactory.createFestival(day.jieQi, day.normalYear, day.normalMonth, day.normalDate));
        }
        if (day.festivalList != null && !day.festivalList.isEmpty()) {
            result.addAll(day.festivalList);
        }
        if (!StringUtils.isNull(day.jiuOrFu_days) || !StringUtils.isNull(day.jiuOrFu)) {
            String jiuOrFuName = day.jiuOrFu;
            // jiuOrFu_days becomes the entry name when TextUtils finds text in it; otherwise
            // jiuOrFu is used.
            if (!TextUtils.isEmpty(day.jiuOrFu_days)) {
                jiuOrFuName = day.jiuOrFu_days;
            }
            // The image id depends only on the Gregorian month.
            int imgId = Festival.getJiuAndFuDataId(day.normalMonth);
            Festival vf = new Festival();
            vf.id = imgId;
            vf.fesType = Festival.ShuJiuSanFu;
            vf.name = jiuOrFuName;
            result.add(vf);
        }
        return result;
    }

    /**
     * Drops every cached month and the map itself. getDay then returns null until months are
     * loaded again, and the next putCache creates a new map.
     */
    public void clearCache() {
        if (dayCache != null) {
            dayCache.clear();
            dayCache = null;
        }
    }

    /**
     * Places festivals on the days of one Gregorian month list, covering the first day's lunar
     * month and one last lunar month. Gregorian festivals go at index day - 1; lunar ones go at
     * their offset from the first day's lunar date. The contains checks rely on Festival.equals
     * and keep a festival from being added to the same day twice. The method ends by setting
     * titles.
     */
    private void attachFestivals(List<CnDayBean> days) {
        if (days == null || days.isEmpty()) {
            return;
        }
        CnDayBean firstDay = days.get(0);
        int index = days.size() - 1;
        // If the last day starts a lunar month that differs from both the second-last day's and
        // the first day's, the second-last day supplies the last lunar month. A third lunar month
        // beginning on the final day is thus left out of the range.
        if (days.get(days.size() - 1).chinaMonth != days.get(days.size() - 2).chinaMonth
                && firstDay.chinaMonth != days.get(days.size() - 2).chinaMonth) {
            index = days.size() - 2;
        }
        int lastChinaYear = days.get(index).chinaYear;
        int lastChinaMonth = days.get(index).chinaMonth;
        int lastChinaIsLeap = days.get(index).isLeapMonth ? 1 : 0;
        // Lunar month lengths are needed to clamp festival days and to offset days into the second
        // lunar month.
        int firstChinaMonthDays = TimeUtils.getMonthDays(false, firstDay.chinaYear, firstDay.chinaMonth,
                firstDay.isLeapMonth ? 1 : 0);
        int lastChinaMonthDays = TimeUtils.getMonthDays(false, lastChinaYear, lastChinaMonth,
                lastChinaIsLeap);
        List<Festival> festivals = FestivalManager.getFestivalsInRange(firstDay.normalYear, firstDay.normalMonth,
                firstDay.chinaYear, firstDay.chinaMonth, lastChinaYear, lastChinaMonth);
        for (Festival festival : festivals) {
            if (festival.gl != Festival.NL) {
                if (festival.day - 1 >= 0 && festival.day - 1 < days.size()
                        && !days.get(festival.day - 1).festivalList.contains(festival)) {
                    days.get(festival.day - 1).festivalList.add(festival);
                }
            } else {
                // For the first lunar month, the index is the festival's lunar day minus the lunar
                // date of the 1st. If the month starts on lunar 12, a festival on the 15th lands
                // at index 3, the 4th.
                if (festival.month == firstDay.chinaMonth && firstDay.chinaYear >= festival.year) {
                    if (festival.day > firstChinaMonthDays) {
                        // Days past the month length are clamped to its last day, changing the
                        // festival object.
                        festival.day = firstChinaMonthDays;
                    }
                    int diff = festival.day - firstDay.chinaDate;
                    if (diff >= 0 && diff < days.size()
                            && !days.get(diff).festivalList.contains(festival)) {
                        CnDayBean day = days.get(diff);
                        // A festival falling in a leap ninth month is skipped; the rest are placed.
                        if (day.isLeapMonth && day.chinaMonth == 9) {
                            continue;
                        }
                        days.get(diff).festivalList.add(festival);
                    }
                }
                if (festival.month == lastChinaMonth && lastChinaYear >= festival.year) {
                    if (festival.day > lastChinaMonthDays) {
                        festival.day = lastChinaMonthDays;
                    }
                    // Days in the last lunar month are offset by the rest of the first lunar
                    // month. With a 30-day first month starting on lunar 12, a festival on the 5th
                    // gives 5 + 30 - 12 = 23, which is the 24th.
                    int diff = festival.day + firstChinaMonthDays - firstDay.chinaDate;
                    if (diff >= 0 && diff < days.size()
                            && !days.get(diff).festivalList.contains(festival)) {
                        CnDayBean day = days.get(diff);
                        if (day.isLeapMonth && day.chinaMonth == 9) {
                            continue;
                        }
                        days.get(diff).festivalList.add(festival);
                    }
                }
            }
        }
        // Festivals listed for the Gregorian month are then added by day of month, after the range
        // pass.
        festivals = FestivalManager.getFestivalsOfMonth(firstDay.normalYear, firstDay.normalMonth);
        for (Festival festival : festivals) {
            int diff = festival.day - 1;
            if (diff >= 0 && diff < days.size() && !days.get(diff).festivalList.contains(festival)) {
                days.get(diff).festivalList.add(festival);
            }
        }
        applyFestivalTitles(days);
    }

    /**
     * Picks one title and colour code per day, in this order: a calendar-shown festival listed in
     * priorityNames, the solar term, any other calendar-shown festival, the season label, the
     * lunar month name on a lunar 1st, and otherwise the lunar date name. Codes are 2 for solar
     * terms and lunar month names, 3 for plain lunar dates and 1 for the rest.
     */
    public static void applyFestivalTitles(List<CnDayBean> days) {
        if (days == null || days.isEmpty()) {
            return;
        }
        for (CnDayBean day : days) {
            String festivalName = null;
            Festival festivalShort = day.getFestivalShort();
            if (festivalShort != null && festivalShort.showOnCalendar()) {
                festivalName = festivalShort.name;
                // Festival names longer than four characters are replaced by their entry in
                // FestivalNameTable.shortNames.
                if (festivalName.length() > 4) {
                    festivalName = FestivalNameTable.shortNames.get(festivalName);
                }
            }
            if (FestivalNameTable.priorityNames.contains(festivalName)) {
                day.festivalTitle = festivalName;
                day.festivalColor = 1;
            } else if (!StringUtils.isNull(day.jieQi)) {
                day.festivalTitle = day.jieQi;
                day.festivalColor = 2;
            } else if (!StringUtils.isNull(festivalName)) {
                day.festivalTitle = festivalName;
                day.festivalColor = 1;
            } else if (!StringUtils.isNull(day.jiuOrFu)) {
                day.festivalTitle = day.jiuOrFu;
                day.festivalColor = 1;
            } else if (day.chinaDate == 1) {
                day.festivalTitle = day.chinaMonth_str;
                day.festivalColor = 2;
            } else {
                day.festivalTitle = day.chinaDate_str;
                day.festivalColor = 3;
            }
            // Any title is cut to its first four characters.
            if (day.festivalTitle != null && day.festivalTitle.length() > 4) {
                day.festivalTitle = day.festivalTitle.substring(0, 4);
            }
        }
    }
}
