/*
 * One day of the multi-day forecast: temperatures, separate day and night sections, sun times, UV,
 * comfort and air quality. The getters choose the day or night section by a flag and return a
 * default when that section is missing.
 */
package cn.lannenia.calendar.module.weather.model.bean;

/**
 * 七天天气实体
 */
public class WeatherBean {

    public static final int WATER_RAIN = 1;
    public static final int WATER_SNOW = 2;

    public String date;
    public int high;
    public int low;

    public DayNightWeather day;
    public DayNightWeather night;

    public int wp_max;
    public String sunrise;
    public String sunset;
    public String precipitation;
    public int uv_index;
    public int uv_index_max;
    public String uv_level;
    public String humidity;
    public int comfort_index;
    public int comfort_index_max;
    public String comfort_level;
    public int aqi;
    public int aqi_level;
    public String aqi_level_name;

    public String forecastAirUrl; //新的空气质量天气信息接口
    public String forecastUrl;
    public int prep;//降水概率

    /**
     * Returns -1 when day is null, so callers get a value that is not the type read from a present
     * section.
     */
    public int getDayType() {
        if (day != null) {
            return day.type;
        }
        return -1;
    }

    public int getNightType() {
        if (night != null) {
            return night.type;
        }
        return -1;
    }

    /**
     * Returns an empty string rather than null when day is absent, though wthr itself may still be
     * null.
     */
    public String getDayWeather() {
        if (day != null) {
            return day.wthr;
        }
        return "";
    }

    public String getNightWeather() {
        if (night != null) {
            return night.wthr;
        }
        return "";
    }

    /**
     * For example, isDay false reads night.wthr, or returns an empty string if night is null.
     */
    public String getWeatherDesc(boolean isDay) {
        return isDay ? getDayWeather() : getNightWeather();
    }

    /**
     * Follows the same rule with -1 in place of the empty string, e.g. isDay true with no day
     * section gives -1.
     */
    public int getWeatherType(boolean isDay) {
        return isDay ? getDayType() : getNightType();
    }

    /**
     * Weather for one half of the day; type is the code that getDayType and getNightType return.
     */
    public static class DayNightWeather {
        public String bgPic;
        public String smPic;
        public String wthr;
        public String notice;
        public String wd;
        public String wp;
        public int    type;
    }

}
