/*
 * Room entity for table huanglijixiong: each row pairs a jx and gz value with its ominous (凶煞) and
 * lucky (吉善) text.
 */
package cn.lannenia.calendar.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * @description：黄历吉凶实体类
 */
@Entity(tableName = "huanglijixiong")
public class AlmanacLucky {
    /** 建星 */
    @ColumnInfo(name = "jx")
    public int jx;

    /** 天干地支 */
    @ColumnInfo(name = "gz")
    public int gz;

    /** 凶煞 */
    @ColumnInfo(name = "xs")
    public String ominous;

    /** 吉善 */
    @ColumnInfo(name = "js")
    public String lucky;

    /**
     * Only id is the key, so jx and gz carry no uniqueness constraint here.
     */
    @PrimaryKey
    public int id;
}
