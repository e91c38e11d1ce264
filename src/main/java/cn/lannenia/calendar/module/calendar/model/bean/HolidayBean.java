/*
 * Holiday lists grouped under four keys, cn, tw, hk and ma, each a list of Holiday entities.
 */
package cn.lannenia.calendar.module.calendar.model.bean;

import cn.lannenia.calendar.data.entity.Holiday;

import java.util.List;

public class HolidayBean {
    public List<Holiday> cn;
    public List<Holiday> tw;
    public List<Holiday> hk;
    public List<Holiday> ma;
}
