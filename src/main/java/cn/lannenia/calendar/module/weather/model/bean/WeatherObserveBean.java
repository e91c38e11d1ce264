/*
 * Current observed conditions, with day and night sections of the forecast's type and a set of
 * background pictures.
 */
package cn.lannenia.calendar.module.weather.model.bean;

/**
 * 实时天气
 */
public class WeatherObserveBean {
    public String wthr;
    public int    type;
    public String tqtType;
    public String wd;
    public String wp;
    public int temp;
    public String tigan;
    public String shidu;
    public String pressure;
    public String altitude;
    public String visibility;
    public String cloud;
    public String tg_tip;//钓鱼指数
    public String up_time;
    public int uv_index;
    public int uv_index_max;
    public String uv_level;

    public WeatherBean.DayNightWeather day;
    public WeatherBean.DayNightWeather night;
    public WeatherPicBean pics;


    /**
     * Hands off to pics for a randomly chosen picture of the current period; returns null when
     * pics is absent or has no picture for that period.
     */
    public WeatherPicBean.Pic getWeatherPic() {
        if (pics != null) {
            return pics.getCurrentPic();
        }
        return null;
    }

}
