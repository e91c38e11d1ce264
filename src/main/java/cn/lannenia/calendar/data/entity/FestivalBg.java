package cn.lannenia.calendar.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * 节日背景实体类
 */
@Entity(tableName = "festivalBg")
public class FestivalBg {
    /** 背景图url. */
    public String img;

    /** 节日名称 */
    @SerializedName("n")
    @NonNull
    @PrimaryKey
    public String name = "";
}
