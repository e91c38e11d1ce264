/*
 * Gson model for app configuration. BaseConfig declares no fields, and AbTestConfig maps the
 * wl_insert_ad and filter_ad keys to ints.
 */
package cn.lannenia.calendar.module.main.model.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigBean {
    public BaseConfig baseConfig;

    public static class BaseConfig {
    }

    public static class AbTestConfig {
        @SerializedName("wl_insert_ad")
        public int wlInsertAd;
        @SerializedName("filter_ad")
        public int filterAd;
    }
}
