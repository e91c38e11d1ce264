/*
 * Declares the holiday writes and one lookup. Each insert replaces rows whose primary key already
 * exists, and each delete empties a whole table.
 */
package cn.lannenia.calendar.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.lannenia.calendar.data.entity.Holiday;
import cn.lannenia.calendar.data.entity.NationalHoliday;

/**
 * Holidays and adjusted workdays per region, and the national holiday list.
 */
@Dao
public interface HolidayDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHolidays(Holiday... holidays);

    @Query("delete from holiday")
    void deleteAllHolidays();

    @Query("delete from nationalHoliday")
    void deleteAllNationalHolidays();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNationalHolidays(NationalHoliday... holidays);

    /**
     * Matches an exact year, month and day within one fromWhere source, so the same date can hold
     * a different row for each source.
     */
    @Query("Select * from holiday where year = ? and month = ? and day = ? and fromWhere = ?")
    Holiday getHoliday(int year, int month, int day, String fromWhere);
}
