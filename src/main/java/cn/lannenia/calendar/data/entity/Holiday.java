/*
 * Room entity for table holiday: one row per day, holding year, month, day and a status flag.
 */
package cn.lannenia.calendar.data.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

/**
 * @description：节假日实体类
 */
@Entity(tableName = "holiday")
public class Holiday {

    public static final int HOLIDAY = 0;
    public static final int NOT_HOLIDAY = 1;

    /** id. */
    @PrimaryKey(autoGenerate = true)
    @Expose(serialize = false, deserialize = false)
    public int id;

    /** 年. */
    @Expose(serialize = false, deserialize = false)
    public int year;

    /** 月. */
    @Expose(serialize = false, deserialize = false)
    public int month;

    /** 天 */
    @Expose(serialize = false, deserialize = false)
    public int day;

    /** 日期，如：20190511,服务器返回 */
    @Ignore
    public int date;

    /** 状态，0：节假日，1：非节假日 服务器返回 */
    public int status;

    /** 来源地址.本地服务器 or 万年历服务器 */
    @Expose(serialize = false, deserialize = false)
    public String fromWhere;

    /** 假期时间详情. */
    @Expose(serialize = false, deserialize = false)
    public String extraData;
}
