/*
 * Forecast for one part of today or tomorrow, identified by the codes 1 to 8, with a temperature
 * range and description texts.
 */
package cn.lannenia.calendar.module.weather.model.bean;

/**
 * 天气时间段预报(目前加在小时预报详情接口的"period"字段里)
 */
public class WeatherHourPeriodBean {

    /**
     * Codes 1 to 4 are dawn, morning, afternoon and evening of today, and 5 to 8 are the same four
     * parts of tomorrow.
     */
    public final static int TYPE_TODAY_DAWN = 1;
    public final static int TYPE_TODAY_MORNING = 2;
    public final static int TYPE_TODAY_AFTERNOON = 3;
    public final static int TYPE_TODAY_EVENING = 4;

    public final static int TYPE_TOM_DAWN = 5;
    public final static int TYPE_TOM_MORNING = 6;
    public final static int TYPE_TOM_AFTERNOON = 7;
    public final static int TYPE_TOM_EVENING = 8;

    public String desc;//天气时间段预报，如：明日白天短阵雨,9-16度
    public int    type;//天气类型，1曙光，2早上，3下午，4傍晚，5明天曙光，6明天早上，7明天下午，8明天傍晚
    public String type_desc;//天气类型描述
    public String period_desc;//时间段描述 4 - 8时
    public int    period_type;//时间段，1曙光，2早上，3下午，4傍晚，5明天曙光，6明天早上，7明天下午，8明天傍晚
    public int    min_temp;
    public int    max_temp;

    /**
     * @return 如果是白天返回true 否则false
     */
    public boolean isDay() {
        // Reads period_type, not type. Only morning and afternoon, today or tomorrow (2, 3, 6, 7),
        // count as day, while dawn, evening and any code outside 1 to 8 give false.
        return period_type == TYPE_TODAY_MORNING || period_type == TYPE_TODAY_AFTERNOON
                || period_type == TYPE_TOM_MORNING || period_type == TYPE_TOM_AFTERNOON;
    }

}
