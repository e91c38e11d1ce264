/*
 * Plain holder of three string fields, each null until assigned.
 */
package cn.lannenia.calendar.module.weather.model.bean;

public class WeatherUrlBean {

    public String w_gradual_hour;
    public String w_life_index_more;
    public String w_forecast_90;

}
