/*
 * Holds one calendar day: the Gregorian date and weekday, the lunar date in numeric, string and
 * cyclic forms, the zodiac animal, the solar term and the jiuOrFu text. It also holds festival
 * display data and a holiday flag. getFestivalShort picks the festival with the highest calShow,
 * and isOpenFesFlag reports whether openFestivalFlag holds either flag constant.
 */
package cn.lannenia.calendar.module.calendar.model.bean;

import cn.lannenia.calendar.data.entity.Festival;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CnDayBean {
    public int normalYear = 0;
    public int normalMonth = 0;
    public int normalDate = 0;
    public String week = "";
    public int weekPosition = 0;
    public int chinaYear = 0;
    public int chinaMonth = 0;
    public int chinaDate = 0;
    public boolean isLeapMonth = false;
    public String chinaYear_str = "";
    public String chinaMonth_str = "";
    public String chinaDate_str = "";
    public String chinaYear_cyl = "";
    public String chinaMonth_cyl = "";
    public String chinaDate_cyl = "";
    public String animal = "";
    public String jieQi = "";
    public int chinaDate_cyl_int;
    public int chinaYear_cyl_int;
    public int chinaMonth_cyl_int;
    public String jiuOrFu = "";
    public String jiuOrFu_days = "";
    public String festivalTitle;
    /**
     * 节日显示颜色
     */
    public int festivalColor;

    /**
     * 放假标志 0-放假 1-调成补班
     */
    public int openFestivalFlag = -1;

    public static final int FES_FANG_JIA = 0;
    public static final int FES_JIA_BAN = 1;

    /**
     * 1-重要节气
     */
    public static final int FES_COLOR_IMPORTANT = 1;
    /**
     * 2-一般节气
     */
    public static final int FES_COLOR_JQ = FES_COLOR_IMPORTANT + 1;
    /**
     * 3-农历
     */
    public static final int FES_COLOR_NL = FES_COLOR_JQ + 1;


    /**
     * 所有节日
     */
    public List<Festival> festivalList = new ArrayList<>();

    /**
     * Sorts festivalList in place by calShow, highest first, and returns its head, or null when
     * the list is empty. For example, calShow values 2, 5 and 1 become 5, 2, 1 and the festival
     * with 5 is returned. The list keeps that new order afterwards.
     */
    public Festival getFestivalShort() {
        if (!festivalList.isEmpty()) {
            Collections.sort(festivalList, (o1, o2) -> o2.calShow - o1.calShow);
            return festivalList.get(0);
        }
        return null;
    }

    public boolean isOpenFesFlag() {
        return openFestivalFlag == FES_FANG_JIA || openFestivalFlag == FES_JIA_BAN;
    }
}
