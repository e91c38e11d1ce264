/*
 * One hourly forecast point whose time string ends in two hour digits followed by two more digits.
 * Two helpers read the hour from it, one as a number and one as text.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import cn.ralvitor.logger.Logger;

/**
 * 天气小时预报
 */
public class WeatherHourFc {
    //  "time":"201611181900",
    public String time;
    public String wp;//风力
    public String wd; //风向
    public int wthr;//天气状态
    public String shidu;//湿度
    public int aqi;//空气质量指数
    public int aqi_level;//空气质量优良等级
    public String aqi_level_name;//空气质量优良等级描述 （如：优、良等）
    public String hourfcUrl;//小时预报API
    public int type;//是否使用中文描述天气，1 中文描述，0 天气状态码
    public String type_desc;//中文描述天气 hourfc该字段为1使用
    public WeatherHourPeriodBean period;

    /**
     * Takes the two characters just before the last two, e.g. 201611181900 gives 19. A null or too
     * short time, or non-digits, is logged and returns 0, which cannot be told apart from
     * midnight.
     */
    public int getHourFromData() {
        int hour = 0;
        try {
            hour = Integer.parseInt(time.substring(time.length() - 4, time.length() - 2));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return hour;
    }

    /**
     * Takes the same slice and appends ":00", e.g. "19:00"; a null or too short time is logged and
     * gives an empty string.
     */
    public String getHourFromDataStr() {
        String hour;
        try {
            hour = time.substring(time.length() - 4, time.length() - 2) + ":00";
        } catch (Exception e) {
            hour = "";
            Logger.e(e.getMessage());
        }
        return hour;
    }

}
