/*
 * Plain holder for a weather video's URL, cover, title and publish time.
 */
package cn.lannenia.calendar.module.weather.model.bean;

public class WeatherVideoBean {
    public String video_url;
    public String cover;
    public String title;
    public String pub_time;
}
