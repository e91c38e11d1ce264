/*
 * Holds one weather response (multi-day forecast, hourly forecast, current observation, air
 * quality, alarms, anomaly and minute precipitation) and derives display values from it. Instance
 * methods find today's forecast entry by matching a yyyyMMdd string, taken from meta.server_time
 * when present and otherwise from the device clock. From that match they step forward by list
 * position to get tomorrow, the day after, or a five-day window. Static helpers need no instance:
 * they decide day or night from sunrise and sunset, build temperature range text, pick comfort
 * colors and AQI drawables, and map a weather code or Chinese weather name to a position in
 * WeatherIcon. getAlarmAndAnomalyList merges the alarms with the anomaly into one list for
 * display.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import android.support.v4.content.ContextCompat;

import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fields are public and any of them may be absent, so each instance method checks the field it
 * reads for null first. WeatherIcon has 42 entries, positions 0 to 41, and some drawables appear
 * at more than one position, so several weather codes share an image. Position 41 is what the text
 * mapper returns for unknown names.
 */
public class WeathersBean {
    /*
     * 天气图标资源，下标为 getWeatherIconIdPosition 返回的位置
     */
    public static int[] WeatherIcon = {R.drawable.weather_icon_30, R.drawable.weather_icon_31, R.drawable.weather_icon_21, R.drawable.weather_icon_22,
            R.drawable.weather_icon_06, R.drawable.weather_icon_00, R.drawable.weather_icon_01, R.drawable.weather_icon_04,
            R.drawable.weather_icon_05, R.drawable.weather_icon_28, R.drawable.weather_icon_29, R.drawable.weather_icon_14,
            R.drawable.weather_icon_15, R.drawable.weather_icon_19, R.drawable.weather_icon_24, R.drawable.weather_icon_17,
            R.drawable.weather_icon_12, R.drawable.weather_icon_16, R.drawable.weather_icon_27, R.drawable.weather_icon_02,
            R.drawable.weather_icon_03, R.drawable.weather_icon_20, R.drawable.weather_icon_26, R.drawable.weather_icon_18,
            R.drawable.weather_icon_13, R.drawable.weather_icon_08, R.drawable.weather_icon_09, R.drawable.weather_icon_10,
            R.drawable.weather_icon_07, R.drawable.weather_icon_24, R.drawable.weather_icon_24, R.drawable.weather_icon_16,
            R.drawable.weather_icon_16, R.drawable.weather_icon_16, R.drawable.weather_icon_18, R.drawable.weather_icon_18,
            R.drawable.weather_icon_13, R.drawable.weather_icon_25, R.drawable.weather_icon_25, R.drawable.weather_icon_07,
            R.drawable.weather_icon_11, R.drawable.weather_icon_23};

    /**
     * 未来几日的天气预报
     */
    public List<WeatherBean> forecast;

    public WeatherForecastBean forecast40_v2;
    /**
     * 空气污染信息
     */
    public WeatherAqiBean evn;
    /**
     * 当前天气
     */
    public WeatherObserveBean observe;
    /**
     * 元数据
     */
    public WeatherMetaBean meta;
    public WeatherSourceBean source;

    public WeatherVideoBean video_fc;
    /**
     * 逐小时天气预报
     */
    public List<WeatherHourFc> hourfc;
    /**
     * These three timestamps are kept as raw strings and are not parsed anywhere in this class.
     */
    public String hourfc_up_date;
    public String forecast_up_time;
    public String alarms_clean_time;


    /**
     * 预警信息
     */
    public WeatherAlarmBean alarm;
    public List<WeatherAlarmBean> alarms;
    public List<WeatherAlarmBean> alarms_country;//全国预警数组

    /**
     * 异常天气信息
     */
    public WeatherAnomalyBean anomaly;


    public WeatherUrlBean weatherUrls;

    public List<WeatherIndexBean> indexes;
    public WeatherMinuteBean minute_precipitation;//分钟降水信息

    //最近更新时间
    public long lastUpdateTime = 0;


    public WeathersBean() {
    }

    /**
     * @description: 获取今天到第五天的的天气
     */
    public List<WeatherBean> getTodayToFiveDaysWeather() {
        // An empty list rather than null is returned here and when today is not found, so callers
        // can iterate without a null check.
        if (null == forecast || forecast.isEmpty()) {
            return new ArrayList<WeatherBean>();
        }

        String todayDateStr = "";
        // A server_time of 0 counts as missing, so the device clock supplies the date instead. The
        // string is built from the year, padded month and padded day so that it compares equal to
        // the forecast date strings.
        if (this.meta == null || this.meta.server_time == 0) {
            Calendar calendar = Calendar.getInstance();
            todayDateStr = calendar.get(Calendar.YEAR) + StringUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1) + StringUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            long currentTime = this.meta.server_time;
            todayDateStr = DateUtils.formatDate(currentTime, "yyyyMMdd");
        }
        // findPos stays -1 when no entry's date equals today, which leads to the empty list
        // returned below.
        int findPos = -1;
        for (int i = 0; i < forecast.size(); i++) {
            if (StringUtils.equals(todayDateStr, forecast.get(i).date)) {
                findPos = i;
                break;
            }
        }
        if (findPos != -1) {
            // Takes today plus up to four following entries by position, not by date, so the
            // result has one to five items and the list is treated as consecutive days. For
            // example, with six entries and today at index 3, indexes 3, 4 and 5 are returned,
            // giving three days.
            List<WeatherBean> todayToFiveDaysWeatherBeans = new ArrayList<>();
            todayToFiveDaysWeatherBeans.add(forecast.get(findPos));

            if (findPos + 1 < forecast.size()) {
                todayToFiveDaysWeatherBeans.add(forecast.get(findPos + 1));
            }

            if (findPos + 2 < forecast.size()) {
                todayToFiveDaysWeatherBeans.add(forecast.get(findPos + 2));
            }

            if (findPos + 3 < forecast.size()) {
                todayToFiveDaysWeatherBeans.add(forecast.get(findPos + 3));
            }

            if (findPos + 4 < forecast.size()) {
                todayToFiveDaysWeatherBeans.add(forecast.get(findPos + 4));
            }

            return todayToFiveDaysWeatherBeans;
        }
        return new ArrayList<>();
    }

    /**
     * Uses the same today lookup as getTodayToFiveDaysWeather but returns the first matching entry
     * itself. It returns null when the forecast is empty or has no entry for today.
     */
    public WeatherBean getTodayWeather() {
        if (null == forecast || forecast.isEmpty()) {
            return null;
        }
        String todayDateStr = "";
        if (this.meta == null || this.meta.server_time == 0) {
            Calendar calendar = Calendar.getInstance();
            todayDateStr = calendar.get(Calendar.YEAR) + StringUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1) + StringUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            long currentTime = this.meta.server_time;
            todayDateStr = DateUtils.formatDate(currentTime, "yyyyMMdd");
        }
        for (WeatherBean weatherBean : forecast) {
            if (StringUtils.equals(todayDateStr, weatherBean.date)) {
                return weatherBean;
            }

        }
        return null;
    }

    /**
     * Finds the entry whose date string equals todayWeather.date and returns the one two positions
     * later. The result is null when todayWeather is null, the forecast is empty, or the match
     * sits in the last two positions. Dates are compared by value, so todayWeather need not come
     * from this list.
     */
    public WeatherBean getAfterTomorrowWeather(WeatherBean todayWeather) {
        if (null == forecast || forecast.isEmpty() || todayWeather == null) {
            return null;
        }
        for (int i = 0; i < forecast.size(); i++) {
            if (StringUtils.equals(todayWeather.date, forecast.get(i).date)
                    && i + 2 < forecast.size()) {
                return forecast.get(i + 2);
            }
        }
        return null;
    }


    /**
     * Works like getAfterTomorrowWeather with an offset of one, so it returns null when today is
     * the last forecast entry.
     */
    public WeatherBean getTomorrowWeather(WeatherBean todayWeather) {
        if (null == forecast || forecast.isEmpty() || todayWeather == null) {
            return null;
        }
        for (int i = 0; i < forecast.size(); i++) {
            if (StringUtils.equals(todayWeather.date, forecast.get(i).date)
                    && i + 1 < forecast.size()) {
                return forecast.get(i + 1);
            }
        }
        return null;
    }


    /**
     * true 表示是白天
     * false 表示是晚上
     *
     * @param todayWeather
     * @return
     */
    public static boolean isDaytime(WeatherBean todayWeather) {
        // A null entry counts as night, while a date mismatch or any failure inside the try counts
        // as day.
        if (todayWeather == null) {
            return false;
        }
        try {
            Calendar calendar = Calendar.getInstance();// 获得当前时间
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // Today's date comes from the device clock only; meta.server_time is not consulted
            // here, unlike in the forecast lookups. A null todayWeather.date throws on the equals
            // call inside the try and so also yields true.
            String nowYearMonthDay = year + StringUtils.padTwoDigits(month) + StringUtils.padTwoDigits(dayOfMonth);
            //天气中没有当天的数据时默认按白天处理
            if (!todayWeather.date.equals(nowYearMonthDay)) {
                return true;
            } else {
                // 日出时间
                String sunrise = todayWeather.sunrise;
                // 日落时间
                String sunset = todayWeather.sunset;
                // sunrise and sunset must be "HH:mm" strings; a null or malformed value makes
                // parse throw, and the catch then returns true.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date sunriseDate = sdf.parse(sunrise);
                Date sunsetDate = sdf.parse(sunset);
                Calendar sunriseCalendar = Calendar.getInstance();
                sunriseCalendar.setTime(sunriseDate);
                Calendar sunsetCalendar = Calendar.getInstance();
                sunsetCalendar.setTime(sunsetDate);

                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                int currentMin = calendar.get(Calendar.MINUTE);
                int sunHour = sunriseCalendar.get(Calendar.HOUR_OF_DAY);
                int sunMin = sunriseCalendar.get(Calendar.MINUTE);
                int sunSetHour = sunsetCalendar.get(Calendar.HOUR_OF_DAY);
                int sunSetMin = sunsetCalendar.get(Calendar.MINUTE);

                // Only the hour and minute of the parsed values are used, compared as minutes
                // since midnight and inclusive at both ends. For example, sunrise 06:10 is 370 and
                // sunset 18:40 is 1120, so 19:00 (1140) is night while 18:40 itself is still day.
                long currentTime = currentHour * 60 + currentMin;
                long sunTime = sunHour * 60 + sunMin;
                long sunSetTime = sunSetHour * 60 + sunSetMin;

                // 判断当前时间是否在日出与日落之间
                if (currentTime >= sunTime && currentTime <= sunSetTime) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Builds "low/high˚" and writes "--" for either side that StringUtils.isNull reports as
     * missing. For example, low "12" with high null gives "12/--˚". Values are appended as given,
     * with no unit letter.
     */
    public static String getTemperatureRangeSimpleText(String low, String high) {
        StringBuilder temperatureRange = new StringBuilder();
        if (!StringUtils.isNull(low)) {
            temperatureRange.append(low).append("/");
        } else {
            temperatureRange.append("--/");
        }

        if (!StringUtils.isNull(high)) {
            temperatureRange.append(high).append("\u02da");
        } else {
            temperatureRange.append("--\u02da");
        }
        return temperatureRange.toString();
    }

    /**
     * Works like getTemperatureRangeSimpleText but ends with "˚C"; for example, "3" and "9" give
     * "3/9˚C".
     */
    public static String getTemperatureRangeText(String low, String high) {
        StringBuilder temperatureRange = new StringBuilder();
        if (!StringUtils.isNull(low)) {
            temperatureRange.append(low).append("/");
        } else {
            temperatureRange.append("--/");
        }

        if (!StringUtils.isNull(high)) {
            temperatureRange.append(high).append("\u02daC");
        } else {
            temperatureRange.append("--\u02daC");
        }
        return temperatureRange.toString();
    }

    /**
     * Returns a new two-color array on each call, resolved through the application context held in
     * AppContextHolder. Types 1 to 3 each have their own pair, and every other value, including 0
     * and negatives, gets the fourth pair.
     */
    public static int[] getComfortLevelColors(int type) {
        if (type == 1) {
            return new int[]{ContextCompat.getColor(AppContextHolder.appContext, R.color.comfort_1_a), ContextCompat.getColor(AppContextHolder.appContext, R.color.comfort_1_b)};
        } else if (type == 2) {
            return new int[]{ContextCompat.getColor(AppContextHolder.appContext, R.color.comfort_2_a), ContextCompat.getColor(AppContextHolder.appContext, R.color.comfort_2_b)};
        } else if (type == 3) {
            return new int[]{ContextCompat.getColor(AppContextHolder.appContext, R.color.comfort_3_a), ContextCompat.getColor(AppContextHolder.appContext, R.color.comfort_3_b)};
        }
        return new int[]{ContextCompat.getColor(AppContextHolder.appContext, R.color.comfort_4_a), ContextCompat.getColor(AppContextHolder.appContext, R.color.comfort_4_b)};
    }

    /**
     * @description: 获取天气图标的位置
     * @param: [weatherId, strWeather, isDay]
     * @return: int
     */
    public static int getWeatherIconIdPosition(int weatherId, String strWeather,
                                               boolean isDay) {
        // Tries the numeric code first and falls back to the text only when the code is unmapped
        // (-1). The text mapper ends in 41 rather than -1, so for a non-null strWeather the result
        // is always a position within WeatherIcon.
        int position = getWeatherIconIdPositionNew(weatherId, isDay);
        if (position == -1) {
            position = getWeatherIconIdPositionNew(strWeather, isDay);
        }
        return position;
    }

    /**
     * 两个分支
     * @param weatherId
     * @param isDay
     * @return
     */
    public static int getWeatherIconIdPositionNew(int weatherId,
                                                  boolean isDay) {
        // Conditions that have separate day and night drawings return one of two adjacent
        // positions chosen by isDay; all other conditions ignore isDay. Any code not listed
        // returns -1 so the caller can fall back to the weather text.
        switch (weatherId) {
            case 1://晴
                if (!isDay) {
                    return 1;
                } else {
                    return 0;
                }
            case 2://多云
                if (isDay) {
                    return 2;
                } else {
                    return 3;
                }
            case 3://阵雨
                if (isDay) {
                    return 5;
                } else {
                    return 6;
                }
            case 4://雷阵雨
                if (isDay) {
                    return 7;
                } else {
                    return 8;
                }
            case 5://雷阵雨伴有冰雹
                if (isDay) {
                    return 9;
                } else {
                    return 10;
                }
            case 6://雨夹雪
                if (isDay) {
                    return 11;
                } else {
                    return 12;
                }
            case 7://冻雨
                if (isDay) {
                    return 26;
                } else {
                    return 27;
                }
            case 8://小雨
                return 13;
            case 9://小到中雨
                return 29;
            case 10://中雨
                return 14;
            case 11://大雨
                return 15;
            case 12://暴雨
                return 16;
            case 13://大暴雨
                return 17;
            case 14://特大暴雨
                return 18;
            case 15:// 中到大雨
                return 30;
            case 16://大到暴雨
                return 31;
            case 17://暴雨到大暴雨
                return 32;
            case 18://大暴雨到特大暴雨
                return 33;
            case 19://阵雪
                if (isDay) {
                    return 19;
                } else {
                    return 20;
                }
            case 20://小雪
                return 21;
            case 21://中雪
                return 22;
            case 22://大雪
                return 23;
            case 23://暴雪
                return 24;
            case 24://小到中雪
                return 34;
            case 25://中到大雪
                return 35;
            case 26://大到暴雪
                return 36;
            case 27://雾
                return 25;
            case 28://沙尘暴
                return 28;
            case 29://浮尘
                return 37;
            case 30://杨沙
                return 38;
            case 31://强沙尘暴
                return 39;
            case 33://强浮尘
                return 40;
            case 34://霾
                return 4;
            default:
                return -1;
        }
    }

    //备用处理
    public static int getWeatherIconIdPositionNew(String weatherStr,
                                                  boolean isDay) {
        // Matching is exact equality on the Chinese name, so extra spaces or variant wording fall
        // through to the default. weatherStr must not be null, since equals is called on it.
        if (weatherStr.equals("晴")) {
            if (!isDay) {
                return 1;
            } else {
                return 0;
            }
        } else if (weatherStr.equals("多云")) {
            if (isDay) {
                return 2;
            } else {
                return 3;
            }
        } else if (weatherStr.equals("阴")) {
            return 4;
        } else if (weatherStr.equals("阵雨")) {
            if (isDay) {
                return 5;
            } else {
                return 6;
            }
        } else if (weatherStr.equals("雷阵雨")) {
            if (isDay) {
                return 7;
            } else {
                return 8;
            }
        } else if (weatherStr.equals("雷阵雨伴有冰雹")) {
            if (isDay) {
                return 9;
            } else {
                return 10;
            }
        } else if (weatherStr.equals("雨夹雪")) {
            if (isDay) {
                return 11;
            } else {
                return 12;
            }
        } else if (weatherStr.equals("小雨")) {
            return 13;
        } else if (weatherStr.equals("中雨")) {
            return 14;
        } else if (weatherStr.equals("大雨")) {
            return 15;
        } else if (weatherStr.equals("暴雨")) {
            return 16;
        } else if (weatherStr.equals("大暴雨")) {
            return 17;
        } else if (weatherStr.equals("特大暴雨")) {
            return 18;
        } else if (weatherStr.equals("阵雪")) {
            if (isDay) {
                return 19;
            } else {
                return 20;
            }
        } else if (weatherStr.equals("小雪")) {
            return 21;
        } else if (weatherStr.equals("中雪")) {
            return 22;
        } else if (weatherStr.equals("大雪")) {
            return 23;
        } else if (weatherStr.equals("暴雪")) {
            return 24;
        }else if (weatherStr.equals("雾")) {
            return 25;
        }else if (weatherStr.equals("冻雨")) {
            if (isDay) {
                return 26;
            } else {
                return 27;
            }
        } else if (weatherStr.equals("沙尘暴")) {
            return 28;
        } else if (weatherStr.equals("小到中雨")) {
            return 29;
        } else if (weatherStr.equals("中到大雨")) {
            return 30;
        } else if (weatherStr.equals("大到暴雨")) {
            return 31;
        } else if (weatherStr.equals("暴雨到大暴雨")) {
            return 32;
        } else if (weatherStr.equals("大暴雨到特大暴雨")) {
            return 33;
        } else if (weatherStr.equals("小到中雪")) {
            return 34;
        } else if (weatherStr.equals("中到大雪")) {
            return 35;
        } else if (weatherStr.equals("大到暴雪")) {
            return 36;
        } else if (weatherStr.equals("浮尘")) {
            return 37;
        } else if (weatherStr.equals("扬沙")) {
            return 38;
        } else if (weatherStr.equals("强沙尘暴")) {
            return 39;
        }else if (weatherStr.equals("霾")) {
            return 40;
        }
        // Unrecognized names get 41, the last entry of WeatherIcon, so this method never returns
        // -1.
        return 41;
    }

    /**
     * Levels 0 and 1 share the first image, and any level above 5 or below 0 gets the sixth.
     * getWeatherEnvAqiRes uses the same grouping for backgrounds, so the two switches should stay
     * in step.
     */
    public static int getWeatherEnvAqiImg(int aqi_level) {
        switch (aqi_level) {
            case 0:
            case 1:
                return R.drawable.aqi_img_1;
            case 2:
                return R.drawable.aqi_img_2;
            case 3:
                return R.drawable.aqi_img_3;
            case 4:
                return R.drawable.aqi_img_4;
            case 5:
                return R.drawable.aqi_img_5;
            default:
                return R.drawable.aqi_img_6;
        }
    }

    /**
     * Uses the same level grouping as getWeatherEnvAqiImg but returns the background drawable
     * instead.
     */
    public static int getWeatherEnvAqiRes(int aqi_level) {
        switch (aqi_level) {
            case 0:
            case 1:
                return R.drawable.aqi_bg_1;
            case 2:
                return R.drawable.aqi_bg_2;
            case 3:
                return R.drawable.aqi_bg_3;
            case 4:
                return R.drawable.aqi_bg_4;
            case 5:
                return R.drawable.aqi_bg_5;
            default:
                return R.drawable.aqi_bg_6;
        }
    }

    /**
     * Defers to minute_precipitation and reports false when that data is absent.
     */
    public boolean isRain() {
        if (minute_precipitation != null) {
            return minute_precipitation.isRain();
        }
        return false;
    }

    /**
     * Builds a new list on each call: all of alarms in their order, then one converted entry for
     * the anomaly if present. Only the short title, big icon and TYPE_ANOMALY marker are set on
     * that entry, so the display can tell it apart from real alarms. The single alarm field and
     * alarms_country are not included.
     */
    public List<WeatherAlarmBean> getAlarmAndAnomalyList() {
        List<WeatherAlarmBean> weatherAlarmList = new ArrayList<>();
        if (alarms != null && !alarms.isEmpty()) {
            weatherAlarmList.addAll(alarms);
        }

        if (anomaly != null) {
            WeatherAlarmBean anomalyToAlarm = new WeatherAlarmBean();
            anomalyToAlarm.short_title = anomaly.short_desc;
            anomalyToAlarm.icon_big = anomaly.big_icon;
            anomalyToAlarm.showType = WeatherAlarmBean.TYPE_ANOMALY;
            weatherAlarmList.add(anomalyToAlarm);
        }
        return weatherAlarmList;
    }
}
