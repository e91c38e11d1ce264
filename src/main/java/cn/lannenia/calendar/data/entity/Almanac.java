package cn.lannenia.calendar.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * @description：农历日历实体类
 */
@Entity(tableName = "huangli2012",
        primaryKeys = {"jx", "gz"})
public class Almanac {
    /** 建星 */
    @ColumnInfo(name = "jx")
    public int jx;

    /** 天干地支 */
    @ColumnInfo(name = "gz")
    public int gz;

    /** 忌 */
    @ColumnInfo(name = "ji")
    public String ji = "暂无数据";

    /** 宜 */
    @ColumnInfo(name = "yi")
    public String yi = "暂无数据";
}
