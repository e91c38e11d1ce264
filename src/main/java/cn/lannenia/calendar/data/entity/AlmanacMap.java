/*
 * Room entity for huanglibaihua: rows are keyed by id, and the key column holds the term that is
 * looked up to get value.
 */
package cn.lannenia.calendar.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Plain-language explanation of an almanac term (key → value).
 */
@Entity(tableName = "huanglibaihua")
public class AlmanacMap {
    @PrimaryKey
    public int id;
    @ColumnInfo(name = "key")
    public String key;
    @ColumnInfo(name = "value")
    public String value;
}
