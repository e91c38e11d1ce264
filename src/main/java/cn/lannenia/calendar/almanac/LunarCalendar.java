/*
 * All conversions go through day counts. toEpochDay turns a Gregorian date into days since
 * 1970-01-01, and solarToLunar subtracts the epoch day of lunar 1900-01-01 and walks year and
 * month lengths read from LUNAR_INFO. lunarToSolar runs the same sums forward, and fromEpochDay
 * turns the day count back into a date. Ganzhi indices come from offsets: the year from the lunar
 * year, the month from the Gregorian month shifted at its first solar term, and the day from the
 * epoch day. The class holds no state; the many same-result methods and arrays are aliases.
 */
package cn.lannenia.calendar.almanac;

import java.util.ArrayList;

/**
 * Chinese lunar calendar for 1901-2100: solar/lunar conversion with leap months, lunar month
 * lengths, the 24 solar terms, the sexagenary (ganzhi) cycle of year, month, day and hour, the
 * zodiac animal and the luck of the twelve double-hours.
 * <p>
 * Cycle indices run 0..59 with 0 = 甲子; the stem is idx % 10 and the branch idx % 12.
 */
public class LunarCalendar {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    /**
     * Indexed by branch, so ANIMALS[i] belongs with ZHI[i].
     */
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /** 煞 direction of a double-hour by its branch % 4 (子辰申 南, 丑巳酉 东, 寅午戌 北, 卯未亥 西). */
    private static final String[] SHA_DIRECTIONS = {"南", "东", "北", "西"};
    /** The twelve gods of the hours, starting with 青龙; true marks the 黄道 (lucky) ones. */
    private static final boolean[] HOUR_GOD_LUCKY = {true, true, false, false, true, true, false, true, false, false, true, false};

    /**
     * Index m - 1 for lunar month m.
     */
    public static final String[] monthNames = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * The alias arrays are the same array object, so writing an element through any of them
     * changes all of them.
     */
    public static final String[] LUNAR_MONTHS = monthNames;
    public static final String[] LUNAR_MONTH_NAMES = monthNames;
    public static final String[] lunarMonthNames = monthNames;

    /**
     * Index d - 1 for lunar day d, up to 三十 for a 30-day month.
     */
    public static final String[] dayNames = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    public static final String[] dateNames = dayNames;
    public static final String[] LUNAR_DAYS = dayNames;
    public static final String[] LUNAR_DAY_NAMES = dayNames;
    public static final String[] lunarDayNames = dayNames;

    /** Solar terms in calendar order, two per Gregorian month: index n falls in month n / 2 + 1. */
    public static final String[] jieQiNames = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};

    /**
     * The year that index 0 of LUNAR_INFO and TERM_OFFSETS stands for. Every lookup subtracts it,
     * so a year before it, or past the tables' end, throws ArrayIndexOutOfBoundsException.
     */
    private static final int MIN_YEAR = 1900;

    /**
     * One entry per lunar year from 1900: bits 0-3 the leap month (0 none), bits 4-15 the lengths
     * of months 12..1 (bit set = 30 days, else 29), bit 16 the length of the leap month.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520};

    /** Earliest day of month of each solar term over the years covered. */
    private static final int[] TERM_BASE = {4, 19, 3, 18, 4, 19, 4, 19, 4, 20, 4, 20, 6, 22, 6, 22, 6, 22, 7, 22, 6, 21, 6, 21};

    /** One string per year from 1900: digit n is the day of solar term n minus TERM_BASE[n] (China time). */
    private static final String[] TERM_OFFSETS = {
            "211122112122112121222211", "221122122222212222222221", "222122222232222222222222", "222233223232223232222222", "322222112122112121222211",
            "221122122222212222222221", "222122222222222222222222", "222233223232223232222222", "322222112122112121222211", "221122122222212222222221",
            "222122222222222222222222", "222233223232223232222222", "322222112122112121222111", "211122122222212221222221", "221122122222222222222222",
            "222223222232222232222222", "222222112122112121122111", "211122122122212221222221", "221122122222222222222221", "222223222232222232222222",
            "222222112122112121122111", "211122112122212221222211", "221122122222222222222221", "222122222232222232222222", "222222112122112121122111",
            "211122112122212221222211", "221122122222212222222221", "222122222232222232222222", "222222112122112121111111", "211122112122112121222211",
            "221122122222212222222221", "222122222232222222222222", "222222112121112121111111", "211122112122112121222211", "221122122222212222222221",
            "222122222222222222222222", "222222112121112121111111", "211122112122112121222211", "221122122222212222222221", "222122222222222222222222",
            "222222112121112121111111", "211122112122112121222211", "221122122222212222222221", "222122222222222222222222", "222222111121112121111111",
            "211122112122112121122111", "211122122222212221222221", "221122122222222222222222", "222212111121111121111111", "111122112122112121122111",
            "211122112122212221222221", "221122122222222222222222", "222212111121111121111111", "111122112122112121122111", "211122112122212221222211",
            "221122122222212222222221", "222211111121111121111111", "111122112122112121122111", "211122112122112121222211", "221122122222212222222221",
            "222111111121111111111111", "111122112121112121111111", "211122112122112121222211", "221122122222212222222221", "222111111121111111111111",
            "111122112121112121111111", "211122112122112121222211", "221122122222212222222221", "222111111111111111111111", "111122112121112121111111",
            "211122112122112121222211", "221122122222212222222221", "222111111111111111111111", "111122111121112121111111", "211122112122112121222211",
            "221122122222212221222221", "222111011111111111111111", "111122111121111121111111", "211122112122112121122211", "211122122122212221222221",
            "222111011111111111111111", "111122111121111121111111", "211122112122112121122111", "211122112122212221222221", "221111011111101111111111",
            "111112111121111121111111", "111122112122112121122111", "211122112122112221222211", "221111011111101111111110", "111111111121111111111111",
            "111122112121112121122111", "211122112122112121222211", "221111011111101111111110", "111011111121111111111111", "111122112121112121111111",
            "211122112122112121222211", "221111011111101111111110", "111011111111111111111111", "111122112121112121111111", "211122112122112121222211",
            "221111011111101111111110", "111011111111111111111111", "111122112121112121111111", "211122112122112121222211", "221111011111101111111110",
            "111011111111111111111111", "111122111121111121111111", "211122112122112121222211", "221111011111101110111110", "111011011111111111111111",
            "111122111121111121111111", "211122112122112121122211", "221111011011101110111110", "111011011111101111111111", "111122111121111121111111",
            "211122112122112121122111", "211111001011101110111110", "110011011111101111111111", "111112111121111121111111", "111122112121112121122111",
            "211111001011001010111110", "110011011111101111111110", "111111111121111111111111", "111122112121112121122111", "211111001011001010111100",
            "110011011111101111111110", "111011111111111111111111", "111122112121112121111111", "211111001011001010111100", "110011011111101111111110",
            "111011111111111111111111", "111122112121112121111111", "211111001011001010111100", "110011011111101111111110", "111011111111111111111111",
            "111122111121111121111111", "211111001011001010111100", "110011011111101111111110", "111011111111111111111111", "111122111121111121111111",
            "211111001011001010111100", "110011011011101110111110", "111011011111111111111111", "111122111121111121111111", "211111001011001010011100",
            "110011001011101110111110", "111011011111101111111111", "111122111121111121111111", "211111001010001010011000", "100011001011001010111110",
            "110011011111101111111111", "111111111121111111111111", "111111001010001010011000", "100011001011001010111110", "110011011111101111111111",
            "111111111111111111111111", "111111001010001010011000", "100011001011001010111100", "110011011111101111111110", "111111111111111111111111",
            "111111001010001010000000", "100011001011001010111100", "110011011111101111111110", "111011111111111111111111", "111111001010001010000000",
            "100011001011001010111100", "110011011111101111111110", "111011111111111111111111", "111111000010000010000000", "100011001011001010111100",
            "110011011011101110111110", "111011111111111111111111", "111111000010000010000000", "100011001011001010011100", "110011011011101110111110",
            "111011011111101111111111", "111111000010000010000000", "100011001011001010011100", "110011001011001110111110", "111011011111101111111111",
            "111111000010000010000000", "100011001010001010011000", "110011001011001010111110", "110011011111101111111111", "111100000010000000000000",
            "000011001010001010011000", "100011001011001010111110", "110011011111101111111111", "111100000000000000000000", "000011001010001010011000",
            "100011001011001010111100", "110011011111101111111110", "111100000000000000000000", "000011001010001010000000", "100011001011001010111100",
            "110011011111101111111110", "111000000000000000000000", "000011001010000010000000", "100011001011001010111100", "110011011111101111111110",
            "111011111111111111111111",    };

    /** Epoch day (days since 1970-01-01) of lunar 1900-01-01, which is 1900-01-31. */
    private static final long LUNAR_BASE_EPOCH_DAY = toEpochDay(1900, 1, 31);

    /**
     * @return [0] lunar year, [1] lunar month, [2] lunar day, [3] year, [4] month and [5] day cycle
     * index, [6] 1 when the month is a leap month
     */
    public long[] solarToLunar(int y, int m, int d) {
        long epochDay = toEpochDay(y, m, d);
        // Expects dates from 1900-01-31 on, where this is zero or more; 1900-01-31 itself gives 0.
        int offset = (int) (epochDay - LUNAR_BASE_EPOCH_DAY);
        int lunarYear = MIN_YEAR;
        int yearDays = getYearDays(lunarYear);
        // Subtracts whole lunar years from 1900 on; when the loop ends, offset is the day within
        // lunarYear.
        while (offset >= yearDays) {
            offset -= yearDays;
            lunarYear++;
            yearDays = getYearDays(lunarYear);
        }
        int leapMonth = getLeapMonth(lunarYear);
        int lunarMonth = 1;
        boolean leap = false;
        // Months are walked in order with the leap month right after the ordinary month of the
        // same number: with leap month 4, that is 1, 2, 3, 4, leap 4, 5 and so on.
        while (true) {
            int days = getMonthDays(lunarYear, lunarMonth);
            if (offset < days) {
                break;
            }
            offset -= days;
            // The date can only fall in the leap month once the ordinary month is used up;
            // lunarMonth keeps its number, and leap marks it.
            if (lunarMonth == leapMonth) {
                days = getLeapMonthDays(lunarYear);
                if (offset < days) {
                    leap = true;
                    break;
                }
                offset -= days;
            }
            lunarMonth++;
        }
        long[] result = new long[7];
        result[0] = lunarYear;
        result[1] = lunarMonth;
        // offset is zero-based, so the first day of a month is 1.
        result[2] = offset + 1;
        // Uses the lunar year, so dates before the lunar new year take the previous year's index;
        // 1984 gives mod(1980, 60) = 0, 甲子.
        result[3] = mod(lunarYear - 4, 60);
        // Counts Gregorian months with 1900-01 at 12, then adds 1 once the month's first term is
        // reached. A date before that term keeps the previous month's index: for 1900-01 that is
        // 12 (丙子) before 小寒 and 13 (丁丑) from it on.
        int monthIndex = (y - 1900) * 12 + (m - 1) + 12;
        // (m - 1) * 2 is the first of the month's two terms in jieQiNames: 小寒 for January, 立春 for
        // February.
        if (d >= getSolarTermDay(y, (m - 1) * 2)) {
            monthIndex++;
        }
        result[4] = mod(monthIndex, 60);
        result[5] = dayCycleIndex(epochDay);
        result[6] = leap ? 1 : 0;
        return result;
    }

    /**
     * toLunar, calculateLunarDate and getLunarInfo all return solarToLunar's array unchanged.
     */
    public long[] toLunar(int y, int m, int d) {
        return solarToLunar(y, m, d);
    }

    public long[] calculateLunarDate(int y, int m, int d) {
        return solarToLunar(y, m, d);
    }

    public long[] getLunarInfo(int y, int m, int d) {
        return solarToLunar(y, m, d);
    }

    /**
     * One solarToLunar result per day of the Gregorian month, from the 1st on.
     */
    public ArrayList<long[]> getLunarDates(int y, int m) {
        ArrayList<long[]> list = new ArrayList<>();
        // 28 to 31, for example 29 for February 2024.
        int days = solarMonthDays(y, m);
        for (int d = 1; d <= days; d++) {
            list.add(solarToLunar(y, m, d));
        }
        return list;
    }

    /**
     * @return {year, month, day} of the Gregorian date; leap only counts when the year has that
     * month as its leap month
     */
    public long[] lunarToSolar(int y, int m, int d, boolean leap) {
        // The day count of the lunar date is converted straight back to a Gregorian date.
        long epochDay = lunarEpochDay(y, m, d, leap);
        return fromEpochDay(epochDay);
    }

    /**
     * Days from the first lunar date to the second; negative when the second is earlier.
     */
    public int getLunarDiffDays(int y1, int m1, int d1, boolean leap1, int y2, int m2, int d2, boolean leap2) {
        // Both sides go through lunarEpochDay, so leap flags are handled exactly as in
        // lunarToSolar.
        return (int) (lunarEpochDay(y2, m2, d2, leap2) - lunarEpochDay(y1, m1, d1, leap1));
    }

    /**
     * @param n 0..23, 0 = 小寒 (see jieQiNames)
     * @return the day of month (n / 2 + 1) on which the term falls in China time
     */
    public int getSolarTermDay(int y, int n) {
        // The digit character minus '0' is the offset, so a digit '2' with base 4 gives day 6. An
        // n outside 0..23 throws.
        return TERM_BASE[n] + TERM_OFFSETS[y - MIN_YEAR].charAt(n) - '0';
    }

    public int getJieQiDay(int y, int n) {
        return getSolarTermDay(y, n);
    }

    /**
     * mod keeps negative indices in range: -1 gives GAN[9] and ZHI[11], 癸亥, and 17 gives 辛巳.
     */
    public String getCyclical(int idx) {
        return GAN[mod(idx, 10)] + ZHI[mod(idx, 12)];
    }

    /**
     * getCyclicalName, getGanZhi, getGanZhiName and getGanZhiYear only return getCyclical's
     * result.
     */
    public String getCyclicalName(int idx) {
        return getCyclical(idx);
    }

    public String getGanZhi(int idx) {
        return getCyclical(idx);
    }

    public String getGanZhiName(int idx) {
        return getCyclical(idx);
    }

    public String getGanZhiYear(int idx) {
        return getCyclical(idx);
    }

    public String getAnimal(int lunarYear) {
        // Uses the lunar year: 2020 gives mod(2016, 12) = 0, 鼠.
        return ANIMALS[mod(lunarYear - 4, 12)];
    }

    public String getAnimalName(int lunarYear) {
        return getAnimal(lunarYear);
    }

    public String getZodiac(int lunarYear) {
        return getAnimal(lunarYear);
    }

    /**
     * @return the leap month of the lunar year, 0 when it has none
     */
    public int getLeapMonth(int y) {
        // The low four bits of the year's entry.
        return LUNAR_INFO[y - MIN_YEAR] & 0xf;
    }

    /**
     * @return the length of the year's leap month, 0 when it has none
     */
    public int getLeapMonthDays(int y) {
        if (getLeapMonth(y) == 0) {
            return 0;
        }
        // Bit 16 (0x10000) holds the leap month's length.
        return (LUNAR_INFO[y - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * @return the length (29 or 30) of the ordinary lunar month m of year y
     */
    public int getMonthDays(int y, int m) {
        // The mask moves from bit 15 for month 1 down to bit 4 for month 12 (0x10000 >> 12 =
        // 0x10). m must be 1..12, since 0 or 13 would read leap bits.
        return (LUNAR_INFO[y - MIN_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    public int getLunarMonthDays(int y, int m) {
        return getMonthDays(y, m);
    }

    public int resolveLunarDay(int y, int m) {
        return getMonthDays(y, m);
    }

    /**
     * The twelve double-hours of the day from 子 on, each as {hour cycle index, 1 when lucky}.
     * Luck follows the 黄道/黑道 gods, whose 青龙 hour is fixed by the day's branch.
     */
    public ArrayList<int[]> getHourInfoList(int y, int m, int d) {
        // Same epoch-day count that solarToLunar uses for the day index.
        int dayIndex = dayCycleIndex(toEpochDay(y, m, d));
        // Stem of the 子 hour: 0 (甲) on 甲 and 己 days, 2 (丙) on 乙 and 庚 days and so on, because
        // dayIndex % 5 equals the day stem % 5.
        int stemOfZi = (dayIndex % 5) * 2;
        // Branch of the 青龙 hour, repeating every six day branches: 子 or 午 days give 8 (申), and 丑
        // or 未 days give 10 (戌).
        int qingLong = (8 + 2 * (dayIndex % 12 % 6)) % 12;
        ArrayList<int[]> list = new ArrayList<>();
        for (int branch = 0; branch < 12; branch++) {
            // Hour stems follow on from the 子 stem one per hour; since stemOfZi is even, stem and
            // branch always share parity.
            int stem = (stemOfZi + branch) % 10;
            // Gives the cycle index with this stem and branch: when s and b share parity, 6s - 5b
            // is s mod 10 and b mod 12. Stem 2 with branch 0 gives 12, 丙子.
            int hourIndex = mod(6 * stem - 5 * branch, 60);
            // Gods are counted from the 青龙 hour, so the hour whose branch equals qingLong reads
            // HOUR_GOD_LUCKY[0].
            int lucky = HOUR_GOD_LUCKY[mod(branch - qingLong, 12)] ? 1 : 0;
            list.add(new int[]{hourIndex, lucky});
        }
        return list;
    }

    /**
     * @return the clash and sha direction of the hour, e.g. "冲马煞南" for a 子 hour
     */
    public String getHourDescription(int idx) {
        // Only the branch matters: 丑 (1) gives "冲羊煞东".
        int branch = mod(idx, 12);
        return "冲" + ANIMALS[(branch + 6) % 12] + "煞" + SHA_DIRECTIONS[branch % 4];
    }

    private int getYearDays(int y) {
        // Starts from twelve months of 29 days, and each set month bit adds one; seven 30-day
        // months and no leap month make 355 days.
        int sum = 348;
        int info = LUNAR_INFO[y - MIN_YEAR];
        // Visits 0x8000 down to 0x10, the twelve month bits; the loop stops before 0x8, which is
        // part of the leap-month field.
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((info & bit) != 0) {
                sum++;
            }
        }
        // getLeapMonthDays adds 0 when the year has no leap month.
        return sum + getLeapMonthDays(y);
    }

    private long lunarEpochDay(int y, int m, int d, boolean leap) {
        long offset = 0;
        // Sums year lengths from 1900 one at a time, so the cost grows with the year.
        for (int i = MIN_YEAR; i < y; i++) {
            offset += getYearDays(i);
        }
        int leapMonth = getLeapMonth(y);
        for (int i = 1; i < m; i++) {
            offset += getMonthDays(y, i);
            // A leap month before m is counted right after its ordinary month.
            if (i == leapMonth) {
                offset += getLeapMonthDays(y);
            }
        }
        // Before the leap month itself comes the ordinary month of that number. A leap flag for a
        // year without that leap month is ignored.
        if (leap && m == leapMonth) {
            offset += getMonthDays(y, m);
        }
        // Adds d - 1 because the base epoch day is already day 1.
        return LUNAR_BASE_EPOCH_DAY + offset + d - 1;
    }

    /**
     * Dates before 1970 give negative epoch days, which mod still maps into 0..59: 1969-12-31
     * gives 16, 庚辰.
     */
    private static int dayCycleIndex(long epochDay) {
        // 1970-01-01 is 辛巳, index 17.
        return mod(epochDay + 17, 60);
    }

    private static int solarMonthDays(int y, int m) {
        // The first of the next month minus the first of this one; December rolls over to January
        // of the next year, and February 2024 gives 29.
        return (int) (toEpochDay(m == 12 ? y + 1 : y, m == 12 ? 1 : m + 1, 1) - toEpochDay(y, m, 1));
    }

    private static long toEpochDay(int y, int m, int d) {
        // Proleptic Gregorian days since 1970-01-01 (civil-from-days inverse).
        long year = m <= 2 ? y - 1 : y;
        // Works in March-based years, where January and February are months 10 and 11 of the
        // previous year, so the leap day ends the year. Integer division here expects a year of 0
        // or more.
        long era = year / 400;
        long yoe = year - era * 400;
        // Day of the March-based year, with March 1 as 0; (153 * mp + 2) / 5 gives the month
        // starts, so January (mp 10) starts at 306.
        long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        // Day of the 400-year era: one leap day every four years, less one per century.
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // An era is 146097 days, and subtracting 719468 makes 1970-01-01 return 0.
        return era * 146097 + doe - 719468;
    }

    private static long[] fromEpochDay(long epochDay) {
        // Reverses toEpochDay: shifts to the March-based count, then splits it into era and day of
        // era.
        long z = epochDay + 719468;
        long era = z / 146097;
        long doe = z - era * 146097;
        // The correction terms put the last day of each 4-, 100- and 400-year block into the right
        // year of the era.
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        long d = doy - (153 * mp + 2) / 5 + 1;
        // Converts back from March-based months: mp 0..9 is March to December, and 10 and 11 are
        // January and February.
        long m = mp < 10 ? mp + 3 : mp - 9;
        // January and February belong to the next civil year; epoch day 0 comes out as 1970, 1, 1.
        long y = yoe + era * 400 + (m <= 2 ? 1 : 0);
        return new long[]{y, m, d};
    }

    private static int mod(long a, int n) {
        // Java's % keeps the sign of a, so adding n and taking % again gives 0..n-1; mod(-3, 60) =
        // 57.
        return (int) (((a % n) + n) % n);
    }
}
