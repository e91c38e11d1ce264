/*
 * Serializable holder for two hot city lists, national and international; each list is null until
 * assigned.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import cn.lannenia.calendar.module.main.model.bean.CityResultBean;

import java.io.Serializable;
import java.util.List;

public class HotCityBean implements Serializable{
    public List<CityResultBean> hot_national;
    public List<CityResultBean> hot_international;
}
