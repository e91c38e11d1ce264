package cn.lannenia.calendar.module.weather.model.bean;

/**
 * 当日1历法信息(节气)
 */
public class WeatherJieQiBean {
    /**
     * Both date forms arrive already formatted; nothing in this class parses them.
     */
    public String date; //节气日期年月日(2018-01-19)
    public String date_desc; //节气日期格式化(1月19日)
    public String name;    //节气名称
    public String feature; //节气说明
}
