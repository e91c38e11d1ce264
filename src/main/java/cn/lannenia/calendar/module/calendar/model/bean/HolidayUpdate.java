/*
 * Pairs an integer update value with a HolidayBean of holiday lists.
 */
package cn.lannenia.calendar.module.calendar.model.bean;

public class HolidayUpdate {
    public int update;
    public HolidayBean holidays;
}
