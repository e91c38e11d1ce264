/*
 * Header data naming the weather source, with an icon, a link, a title and jump details.
 */
package cn.lannenia.calendar.module.weather.model.bean;

/**
 * 天气数据来源头部栏
 */
public class WeatherSourceBean {

    public String icon;
    public String link;
    public int    jump_type; //跳转状态类型
    public String third_city_key; //第三方跳转城市标识
    public String title;

    /**
     * True only when jump_type is 1.
     */
    public boolean isSdkJump(){
        return jump_type  == 1;
    };

}
