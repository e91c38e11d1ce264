/*
 * Wraps one list of NationalHoliday entities under the key cn.
 */
package cn.lannenia.calendar.module.calendar.model.bean;

import cn.lannenia.calendar.data.entity.NationalHoliday;

import java.util.List;

public class NationalHolidayBean {
    public List<NationalHoliday> cn;
}
