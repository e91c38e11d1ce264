/*
 * Works out labels for the summer dog days (三伏) and the winter nine-nines (数九) for one year and
 * month. The constructor does all the date work once. For July and August it finds the 初伏 start
 * from the 夏至 term day, and for August only it also finds the 末伏 start from the 立秋 term day. For
 * December to March it stores the 冬至 date that opens the count. getSeasonLabels then only compares
 * a day against those stored anchors, so its day argument must belong to the month passed to the
 * constructor.
 */
package cn.lannenia.calendar.almanac;

import java.util.Calendar;
import java.util.Date;

/**
 * 三伏、数九计算
 */

public class SeasonDays {

    private String[] nineNineLabels = {"一九", "二九", "三九", "四九", "五九", "六九", "七九", "八九", "九九"};
    /**
     * Index 0 is empty so that a zero-based offset plus one selects the printed day number; the
     * largest index is 20.
     */
    private String[] dayLabels = {"", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20"};
    private int year = 0;
    private int month = 0;
    /**
     * 初伏起始日
     */
    private Calendar startCalendar = Calendar.getInstance();
    /**
     * 末伏起始日
     */
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * 冬至日期(不考虑时、分、秒)
     */
    private Date startDate = new Date();
    private LunarCalendar calculator;

    public SeasonDays(int y, int m) {
        this.year = y;
        this.month = m;
        //初始化历法计算
        calculator = new LunarCalendar();
        if (month == 7 || month == 8) {
            //夏季
            int startDay = calculator.getSolarTermDay(year, 11);
            long[] startLunarDate = calculator.solarToLunar(year, 6, startDay);//夏至日
            // The offset is the number of days to the next cycle position 6, counting the term day
            // itself when it is already 6. For example, stem 3 gives 3 days and stem 8 gives
            // (6-8)+10 = 8 days.
            int startStem = (int) startLunarDate[5] % 10;
            int allDaysOfStart = 0;//初伏开始天数
            if (startStem <= 6) {
                allDaysOfStart = (6 - startStem);
            } else {
                allDaysOfStart = (6 - startStem) + 10;
            }
            // Adding two more 10-day cycles reaches the third matching day. For example, stem 8
            // gives 8+20 = 28 days after the term day.
            allDaysOfStart += 20;//夏至后的第三个庚日，是初伏起始天
            startCalendar = Calendar.getInstance();
            // Calendar months are 0-based, so 5 is June and 7 below is August, while solarToLunar
            // above receives the 1-based 6 and 8.
            startCalendar.set(year, 5, startDay, 0, 0);
            startCalendar.add(Calendar.DAY_OF_MONTH, allDaysOfStart);
            // The 末伏 start is only needed for August labels, so in July endCalendar keeps the time
            // at construction.
            if (month == 8) {
                int endDay = calculator.getSolarTermDay(year, 14);
                long[] endLunarDate = calculator.solarToLunar(year, 8, endDay);
                // The same offset rule is used here without the extra 20 days, so the first
                // matching day is taken; for example, stem 9 gives (6-9)+10 = 7 days after the
                // term day.
                int endStem = (int) endLunarDate[5] % 10;
                int allDaysOfEnd = 0;
                if (endStem <= 6) {
                    allDaysOfEnd = (6 - endStem);
                } else {
                    allDaysOfEnd = (6 - endStem) + 10;
                }
                endCalendar = Calendar.getInstance();
                endCalendar.set(year, 7, endDay, 0, 0);
                //立秋后的第一个庚日即是末伏起始天
                endCalendar.add(Calendar.DAY_OF_MONTH, allDaysOfEnd);
            }
        } else if (month == 12 || month == 1 || month == 2 || month == 3) {
            // java.util.Date takes the year minus 1900 and a 0-based month, so 11 is December, and
            // the time is local midnight; the day difference in getSeasonLabels relies on both
            // dates being midnights.
            int dayOfSolarTerm = 0;
            //冬季
            if (month == 12) {
                //十二月，先获取冬至日期
                dayOfSolarTerm = calculator.getSolarTermDay(year, 23);
                //获取冬至的日期
                startDate = new Date(year - 1900, 11, dayOfSolarTerm);
            } else {
                //一，二，三月，获取上一年冬至的日期
                dayOfSolarTerm = calculator.getSolarTermDay(year - 1, 23);
                //获取冬至的日期
                startDate = new Date(year - 1900 - 1, 11, dayOfSolarTerm);
            }
        }
    }

    /**
     * @param day 日
     * @return [标签, 描述]
     */
    public String[] getSeasonLabels(int day) {
        // Both entries stay empty outside any period; the first is filled only on the opening day
        // of a period, and the second on every day inside one.
        String[] descArr = {"", ""};
        if (month == 7) {
            //初伏、中伏
            if (day >= startCalendar.get(Calendar.DAY_OF_MONTH)) {
                // Offset from the 初伏 start; for example, a start on the 14th and day 27 give 13,
                // so oneOfDay is 1 and the label is 中伏第4天 (13-10+1).
                int subOfDays = day - startCalendar.get(Calendar.DAY_OF_MONTH);
                int oneOfDay = subOfDays / 10;
                if (oneOfDay == 0) {
                    //在初伏
                    if (subOfDays % 10 == 0) {
                        descArr[0] = "初伏";
                        descArr[1] = "初伏第" + dayLabels[subOfDays % 10 + 1] + "天";
                    } else {
                        descArr[0] = "";
                        descArr[1] = "初伏第" + dayLabels[subOfDays % 10 + 1] + "天";
                    }
                } else {
                    //在中伏
                    if (oneOfDay == 1 && subOfDays % 10 == 0) {
                        descArr[0] = "中伏";
                        descArr[1] = "中伏第" + dayLabels[subOfDays - 10 + 1] + "天";
                    } else {
                        descArr[0] = "";
                        descArr[1] = "中伏第" + dayLabels[subOfDays - 10 + 1] + "天";
                    }
                }
            }
        } else if (month == 8) {
            //立秋(8月份)
            if (day < endCalendar.get(Calendar.DAY_OF_MONTH)) {
                // Counts days since 中伏 began, taking July as 31 days and 中伏 as starting ten days
                // after 初伏; for example, 初伏 on July 15 and day 3 give 3+31-15-10 = 9, which is
                // 中伏第10天.
                int subOfDays = day + 31 - startCalendar.get(Calendar.DAY_OF_MONTH) - 10;
                if (subOfDays == 0) {
                    //中伏第一天
                    descArr[0] = "中伏";
                } else {
                    descArr[0] = "";
                }
                descArr[1] = "中伏第" + dayLabels[subOfDays + 1] + "天";
            } else if (day < endCalendar.get(Calendar.DAY_OF_MONTH) + 10) {
                //末伏开始一天
                if (day == endCalendar.get(Calendar.DAY_OF_MONTH)) {
                    descArr[0] = "末伏";
                    // 末伏 covers the ten days from endCalendar's day, numbered 1 to 10; later
                    // August days get no label.
                    descArr[1] = "末伏第" + dayLabels[day - endCalendar.get(Calendar.DAY_OF_MONTH) + 1] + "天";
                } else {
                    descArr[0] = "";
                    descArr[1] = "末伏第" + dayLabels[day - endCalendar.get(Calendar.DAY_OF_MONTH) + 1] + "天";
                }
            }
        } else if (month == 12 || month == 1 || month == 2 || month == 3) {
            Date d1 = new Date(year - 1900, month - 1, day);
            // Integer division by 86,400,000 ms truncates; a December day before 冬至 gives a
            // negative value and so no label.
            int subDays = (int) ((d1.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
            // 81 is nine periods of nine days; for example, subDays 20 gives 20/9 = 2, which is
            // 三九, and 20%9 = 2, which is 三九第3天.
            if (subDays >= 0 && subDays < 81) {
                if ((subDays % 9) == 0) {
                    descArr[0] = nineNineLabels[subDays / 9];//一九
                }
                descArr[1] = nineNineLabels[subDays / 9] + "第" + dayLabels[(subDays % 9) + 1] + "天";
            }
        }
        return descArr;
    }

    /**
     * Returns true exactly for the months the constructor computes anchors for: 12, 1, 2, 3, 7 and
     * 8. The year does not affect the result.
     */
    public static boolean isSeasonMonth(int year, int month) {
        boolean result = false;
        if (month == 12 || month == 1 || month == 2 || month == 3) {
            //冬(一月，二月，三月，12月)
            result = true;
        } else if (month == 7 || month == 8) {
            //夏(七月,八月)
            result = true;
        }
        return result;
    }

}
