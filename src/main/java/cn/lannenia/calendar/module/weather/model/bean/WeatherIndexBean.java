package cn.lannenia.calendar.module.weather.model.bean;

import cn.lannenia.calendar.util.StringUtils;

/**
 * 天气指数
 */
public class WeatherIndexBean {
    /**
     * id stays -1 unless the data sets it.
     */
    public long   id    = -1;
    public String name;        //序号[老版][新版本包含]   (分类)
    public String short_name;  //名称 [老版]
    public String value;       //值 [老版]
    public String desc;        //描述 [新版]
    public String link;        //链接 [新版]
    public Ext    ext;
    public String adInfo;       //广告位(华为广告位)
    public String valueV2;     //值(华为广告位二合一布局)

    /**
     * An entry is an ad slot exactly when StringUtils.isNull reports that adInfo is set.
     */
    public boolean isAdIndex() {
        return !StringUtils.isNull(adInfo);
    }

    public static class Ext {
        public String icon;         //图标
        public String statsKey;     //统计
    }
}
