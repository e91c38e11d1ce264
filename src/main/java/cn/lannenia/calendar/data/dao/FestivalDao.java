/*
 * Declares the festival queries and writes. The picture lookup and the detail lookup each match a
 * festival by name in their own table.
 */
package cn.lannenia.calendar.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.data.entity.FestivalBg;
import cn.lannenia.calendar.data.entity.FestivalDetail;

import java.util.List;

/**
 * Festivals, their background images and their detail texts.
 */
@Dao
public interface FestivalDao {
    @Query("SELECT * FROM festival")
    List<Festival> getAllFestivals();

    @Query("SELECT * FROM festival WHERE pop = 1")
    List<Festival> getFestivalsForUpcoming();

    /**
     * Solar festivals of the solar month, and lunar festivals of the first and the last lunar
     * month the solar month touches.
     */
    @Query("SELECT * FROM festival WHERE (gl = 1 AND month = ?) OR (gl = 0 AND month IN (?, ?))")
    List<Festival> getFestivalsInRange(int solarYear, int solarMonth, int firstLunarYear, int firstLunarMonth,
                                       int lastLunarYear, int lastLunarMonth);

    /**
     * REPLACE deletes any row with the same primary key and inserts the new one, so re-importing
     * the same festivals updates them instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Festival... festivals);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FestivalBg... bgs);

    /**
     * Clears only festival; festivalBg and festivalDetail2016 keep their rows.
     */
    @Query("delete from festival")
    void deleteAllFestivals();

    /**
     * Returns only the img column of the first matching row.
     */
    @Query("SELECT img FROM festivalBg WHERE name = ?")
    String getBg(String name);

    @Query("SELECT * FROM festivalDetail2016 WHERE festival_name = ?")
    FestivalDetail getDetail(String name);
}
