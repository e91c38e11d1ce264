/*
 * Declares a Room database over nine almanac, festival and holiday entity tables with three
 * abstract DAO accessors. buildDatabase builds it with a locale callback and an optional
 * prepackaged file.
 */
package cn.lannenia.calendar.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import cn.lannenia.calendar.config.Constants;
import cn.lannenia.calendar.data.dao.AlmanacDao;
import cn.lannenia.calendar.data.dao.FestivalDao;
import cn.lannenia.calendar.data.dao.HolidayDao;
import cn.lannenia.calendar.common.utils.FileUtils;
import cn.lannenia.calendar.data.entity.Almanac;
import cn.lannenia.calendar.data.entity.AlmanacLucky;
import cn.lannenia.calendar.data.entity.AlmanacMap;
import cn.lannenia.calendar.data.entity.AlmanacTime;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.data.entity.FestivalBg;
import cn.lannenia.calendar.data.entity.FestivalDetail;
import cn.lannenia.calendar.data.entity.Holiday;
import cn.lannenia.calendar.data.entity.NationalHoliday;

import java.io.File;

@Database(entities = {FestivalDetail.class, Almanac.class, AlmanacLucky.class, AlmanacMap.class,
        AlmanacTime.class, Festival.class, Holiday.class, NationalHoliday.class, FestivalBg.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract FestivalDao festivalDetailDao();

    public abstract AlmanacDao almanacDao();

    public abstract HolidayDao holidayDao();

    public static AppDatabase buildDatabase(Context context) {
        // Destructive fallback means a version change with no migration path drops and recreates
        // tables instead of failing; main-thread queries are permitted on every DAO call.
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "wl_calendar.db")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .addCallback(callback);
        File file = FileUtils.getFileByPath(Constants.DATA_DIR + "etouch_ecalendar.db");
        // Room uses the file only to seed a database that does not yet exist; when the file is
        // absent, Room creates empty tables instead.
        if (file != null && file.exists()) {
            builder.createFromFile(file);
        }
        builder.setJournalMode(JournalMode.TRUNCATE);
        return builder.build();
    }

    // One shared callback instance; because it is static, it is already set whenever buildDatabase
    // runs.
    private static final Callback callback = new LocaleCallback();
}
