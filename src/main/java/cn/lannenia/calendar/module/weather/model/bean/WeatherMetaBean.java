/*
 * Metadata for one city's weather payload: key, names, parent area, update time, server time and
 * related districts.
 */
package cn.lannenia.calendar.module.weather.model.bean;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.util.StringUtils;

import java.util.List;

/**
 * 天气数据源
 */
public class WeatherMetaBean {
    public String citykey;
    public String city;
    public String up_time;
    public String up_date;
    public String upper; //上级城市(区>市>省 无则为空字符串)
    public long   server_time;
    public int    status;   // 稳定性提高 0表示City接口API挂掉，1表示city接口API正常
    public String html_url; //网页天气直播(新增)
    public List<String> wcity; //潍坊 坊子区,潍坊 昌邑市,潍坊 青州市

    /**
     * Expects up_date as yyyyMMdd, e.g. 20180119 gives 1月19日, with parseInt dropping the leading
     * zeros. A value StringUtils treats as null gives an empty string, and a malformed one is
     * logged and also gives an empty string.
     */
    public String getWeatherUpTime() {
        try {
            if (!StringUtils.isNull(up_date)) {
                return Integer.parseInt(up_date.substring(4, 6)) + "月" +
                       Integer.parseInt(up_date.substring(6, 8)) + "日";
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return "";
    }
}
