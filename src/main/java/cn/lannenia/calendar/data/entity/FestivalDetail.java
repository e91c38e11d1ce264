package cn.lannenia.calendar.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * @description：节日描述实体类
 */
@Entity(tableName = "festivalDetail2016")
public class FestivalDetail {
    /** id. */
    @PrimaryKey
    public int id;

    /** 节日名称 */
    @ColumnInfo(name = "festival_name")
    @NonNull
    public String festivalName;

    /** 节日描述 */
    @ColumnInfo(name = "festival_desc")
    public String festivalDesc;
}
