/*
 * Concrete Room database that builds the SQLite open helper, tracks changes on the nine tables,
 * clears them and hands out one lazily created instance of each DAO. createOpenHelper passes this
 * object to an AppDatabaseOpenDelegate, which can reach protected RoomDatabase state through
 * callbacks and attachDatabase.
 */
package cn.lannenia.calendar.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.lannenia.calendar.data.dao.AlmanacDao;
import cn.lannenia.calendar.data.dao.AlmanacDaoImpl;
import cn.lannenia.calendar.data.dao.FestivalDao;
import cn.lannenia.calendar.data.dao.FestivalDaoImpl;
import cn.lannenia.calendar.data.dao.HolidayDao;
import cn.lannenia.calendar.data.dao.HolidayDaoImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  private volatile FestivalDao festivalDetailDaoInstance;

  private volatile AlmanacDao almanacDaoInstance;

  private volatile HolidayDao holidayDaoInstance;

  /**
   * The protected RoomDatabase state the open delegate needs, which only a subclass can reach.
   */
  List<RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  /**
   * Stores the opened handle in RoomDatabase's protected field, then starts invalidation tracking
   * on that same handle.
   */
  void attachDatabase(SupportSQLiteDatabase database) {
    mDatabase = database;
    internalInitInvalidationTracker(database);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All nine deletes share one transaction, so a failure partway rolls every table back.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `festivalDetail2016`");
      _db.execSQL("DELETE FROM `huangli2012`");
      _db.execSQL("DELETE FROM `huanglijixiong`");
      _db.execSQL("DELETE FROM `huanglibaihua`");
      _db.execSQL("DELETE FROM `huanglishichen`");
      _db.execSQL("DELETE FROM `festival`");
      _db.execSQL("DELETE FROM `holiday`");
      _db.execSQL("DELETE FROM `nationalHoliday`");
      _db.execSQL("DELETE FROM `festivalBg`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally releases it even when a delete throws; the WAL
      // checkpoint then flushes the changes into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open; otherwise it reclaims the space the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A write to any of these named tables notifies observers; there are no shadow tables or views
    // to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "festivalDetail2016","huangli2012","huanglijixiong","huanglibaihua","huanglishichen","festival","holiday","nationalHoliday","festivalBg");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 and the two hash strings go to RoomOpenHelper, which checks them against the
    // schema identity stored in the file it opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new AppDatabaseOpenDelegate(this, 1), "7b4395a40a7ba56727c51b0dcfd9fcf7", "40646500be2b29321bb76ab9badbcd38");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public AlmanacDao almanacDao() {
    // Double-checked creation: the unlocked read serves the common case, and the null check under
    // the lock stops two threads that both saw null from making two DAOs. The later thread returns
    // the first thread's instance, and the volatile field ensures it sees that instance fully
    // built.
    if (almanacDaoInstance != null) {
      return almanacDaoInstance;
    } else {
      synchronized(this) {
        if(almanacDaoInstance == null) {
          almanacDaoInstance = new AlmanacDaoImpl(this);
        }
        return almanacDaoInstance;
      }
    }
  }

  @Override
  public FestivalDao festivalDetailDao() {
    if (festivalDetailDaoInstance != null) {
      return festivalDetailDaoInstance;
    } else {
      synchronized(this) {
        if(festivalDetailDaoInstance == null) {
          festivalDetailDaoInstance = new FestivalDaoImpl(this);
        }
        return festivalDetailDaoInstance;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to the converter classes its implementation says it needs.
    _typeConvertersMap.put(FestivalDao.class, FestivalDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AlmanacDao.class, AlmanacDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HolidayDao.class, HolidayDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public HolidayDao holidayDao() {
    if (holidayDaoInstance != null) {
      return holidayDaoInstance;
    } else {
      synchronized(this) {
        if(holidayDaoInstance == null) {
          holidayDaoInstance = new HolidayDaoImpl(this);
        }
        return holidayDaoInstance;
      }
    }
  }
}
