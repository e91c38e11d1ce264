/*
 * Two single-row lookups keyed by integer codes. Placeholders bind in parameter order, so the gz,
 * sc order of findAlmanacTime must match its query.
 */
package cn.lannenia.calendar.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import cn.lannenia.calendar.data.entity.Almanac;
import cn.lannenia.calendar.data.entity.AlmanacTime;

/**
 * Read-only lookups in the almanac tables of the seeded database.
 */
@Dao
public interface AlmanacDao {
    @Query("SELECT * FROM huangli2012 WHERE jx = ? AND gz = ?")
    Almanac findAlmanac(int jx, int gz);

    @Query("SELECT * FROM huanglishichen WHERE gz = ? AND sc = ?")
    AlmanacTime findAlmanacTime(int gz, int sc);
}
