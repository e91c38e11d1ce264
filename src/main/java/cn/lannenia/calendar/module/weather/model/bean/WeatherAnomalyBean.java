/*
 * Data for an unusual-weather reminder: summary texts and icons, a link for more detail, defense
 * advice entries and a week of anomaly values, all as public fields.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import java.util.List;

/**
 * 格式化数据源->异常天气提醒
 */
public class WeatherAnomalyBean {

    public String desc;
    public String icon;
    public String short_desc;       //原始的short_desc
    public String detail;           //原始的detail
    public String big_icon;         //升级版里面的；
    public String anomaly_url;      //获取更多数据信息的链接
    public List<Defense> defenses;  //防御状态
    public List<WeeklyAnomaly> weekly_anomaly;  //一周异常值消息；


    //异常天气的防御栏；
    public static class Defense {
        public String title;
        public String icon;
        /**
         * This list and the single string below carry the same advice, for the newer and the older
         * payload formats.
         */
        public List<String> suggests;   //新版是数组类型；
        public String suggest;          //旧版实例数据是字符串类型；
    }

    public static class WeeklyAnomaly {
        public String name;
        public String type;
        public int    value;
        public String icon;
    }
}
