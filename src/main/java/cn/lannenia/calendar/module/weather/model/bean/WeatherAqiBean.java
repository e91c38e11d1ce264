/*
 * Air quality snapshot holding the overall index, its description, a ranking and health
 * suggestions, plus a reading for each pollutant paired with a matching level field.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import java.util.List;

/**
 * 空气质量
 */
public class WeatherAqiBean {
    public String time;
    public String aqi;//新的空气质量
    public String quality;//空气质量描述

    public String aqi_level_full_name;
    public String aqi_level_name;
    public int ranking;
    /**
     * Health advice arrives either as this list of icon and title items or as the plain text in
     * suggest.
     */
    public List<AqiSuggest> suggests;
    public String suggest;

    public int aqi_level;
    public int so2_level;
    public int no2_level;
    public int o3_level;
    public int co_level;
    public int pm10_level;
    public int pm25_level;

    public int so2;
    public int no2;
    public int o3;
    public int co;
    public int pm10;
    public int pm25;
    public String mp;

    //健康建议
    public static class AqiSuggest {
        public String icon;
        public String title;
    }

}
