/*
 * Room entity for table huanglishichen: each row, keyed by id, stores yi and ji text for an sc and
 * gz pair.
 */
package cn.lannenia.calendar.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * @description：时辰实体类
 */
@Entity(tableName = "huanglishichen")
public class AlmanacTime {
    @PrimaryKey
    public int id;

    @ColumnInfo(name = "sc")
    public int sc;

    @ColumnInfo(name = "gz")
    public int gz;

    @ColumnInfo(name = "yi")
    public String yi;

    @ColumnInfo(name = "ji")
    public String ji;
}
