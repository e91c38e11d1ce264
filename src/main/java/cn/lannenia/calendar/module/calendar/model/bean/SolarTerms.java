/*
 * Serializable solar term whose date and time strings Gson reads from the short JSON keys d and t.
 */
package cn.lannenia.calendar.module.calendar.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SolarTerms implements Serializable {
    @SerializedName("d")
    public String date;
    @SerializedName("t")
    public String time;
}
