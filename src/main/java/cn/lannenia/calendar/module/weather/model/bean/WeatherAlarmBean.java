/*
 * Holds one weather alarm or anomaly notice as plain public fields; TYPE_ALARM and TYPE_ANOMALY
 * label a warning versus unusual weather. The method turns the colour in degree into a horizontal
 * margin for the alarm's tag.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import android.content.Context;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.util.StringUtils;

import java.io.Serializable;

/**
 * 恶劣天气提示及预警
 */
public class WeatherAlarmBean implements Serializable {

    public static final int TYPE_ALARM = 0;//预警
    public static final int TYPE_ANOMALY = 1;//异常天气

    public String type;
    public String icon;
    public String degree;

    public String location;
    public String pub_time;
    public String short_title;
    public String short_desc;
    public String suggestion;
    public String details;
    public String desc;
    public String standard;
    public String icon_big;
    public String city_range;

    public int showType;

    /**
     * The margin grows by one qb_px_8 per level, from red at 0 to white at four times; for example
     * yellow gives 2 × qb_px_8. Any degree text other than the five colours also falls back to 0,
     * the same as red.
     */
    public int getTagMargin(Context context) {
        if (StringUtils.equals(degree, "红色")) {
            return 0;
        } else if (StringUtils.equals(degree, "橙色")) {
            return context.getResources().getDimensionPixelSize(R.dimen.qb_px_8);
        } else if (StringUtils.equals(degree, "黄色")) {
            return context.getResources().getDimensionPixelSize(R.dimen.qb_px_8) * 2;
        } else if (StringUtils.equals(degree, "蓝色")) {
            return context.getResources().getDimensionPixelSize(R.dimen.qb_px_8) * 3;
        } else if (StringUtils.equals(degree, "白色")) {
            return context.getResources().getDimensionPixelSize(R.dimen.qb_px_8) * 4;
        }
        return 0;
    }
}
