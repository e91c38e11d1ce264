/*
 * List of forecast days with counts of up, down, rain and snow days.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import java.util.List;

/**
 * 15天天气
 */
public class WeatherForecastBean {
    public int up_days;
    public int down_days;
    public int rain_days;
    public int snow_days;
    public List<WeatherBean> datas;
}
