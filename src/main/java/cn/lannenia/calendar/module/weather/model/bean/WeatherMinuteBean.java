/*
 * Minute-level precipitation forecast with per-minute points, description texts and a preview tip.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import android.graphics.Point;

import java.util.List;

public class WeatherMinuteBean {
    public int is_rain;             // 数据是否有效 1:有效 0 无效
    public String short_desc;       //详情页面描述
    public String desc;             //10位坐标点数组
    public List<Minute> datas;      //每预计分钟降水量

    public Tip tip; //预览页面tips

    /**
     * True only when is_rain is exactly 1, which its field note marks as valid data.
     */
    public boolean isRain() {
        return is_rain == 1;
    }

    /**
     * Tip and Minute are non-static inner classes, so each instance needs an enclosing
     * WeatherMinuteBean.
     */
    public class Tip{
        public String title;
        public String content;
    }

    public class Minute{
        public long time;
        public Point point;
        public float precipitation;
    }
}
