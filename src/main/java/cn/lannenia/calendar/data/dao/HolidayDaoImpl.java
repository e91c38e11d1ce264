/*
 * Stores and reads holiday rows and national holiday rows through Room on top of SQLite. Inserts
 * go through insertion adapters that build INSERT OR REPLACE statements and bind each entity's
 * fields in column order. Deletes reuse shared prepared statements that are acquired before the
 * work and released afterwards. Every read and write first calls assertNotSuspendingTransaction,
 * and each write runs inside its own transaction, so a failure rolls back the whole batch.
 * getHoliday binds four lookup arguments and maps at most one cursor row into a Holiday.
 */
package cn.lannenia.calendar.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lannenia.calendar.data.entity.Holiday;
import cn.lannenia.calendar.data.entity.NationalHoliday;

import java.util.Collections;
import java.util.List;

public final class HolidayDaoImpl implements HolidayDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Holiday> __insertionAdapterOfHoliday;

  private final EntityInsertionAdapter<NationalHoliday> __insertionAdapterOfNationalHoliday;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHolidays;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNationalHolidays;

  public HolidayDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHoliday = new EntityInsertionAdapter<Holiday>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database picks the key, while a nonzero
        // id such as 5 is kept and OR REPLACE overwrites any row that conflicts with it.
        return "INSERT OR REPLACE INTO `holiday` (`id`,`year`,`month`,`day`,`status`,`fromWhere`,`extraData`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holiday value) {
        // Bind indexes are 1-based and follow the column list above, so reordering either one
        // silently shifts values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.year);
        stmt.bindLong(3, value.month);
        stmt.bindLong(4, value.day);
        stmt.bindLong(5, value.status);
        if (value.fromWhere == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fromWhere);
        }
        if (value.extraData == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.extraData);
        }
      }
    };
    this.__insertionAdapterOfNationalHoliday = new EntityInsertionAdapter<NationalHoliday>(__db) {
      @Override
      public String createQuery() {
        // Unlike holiday inserts, the id is bound as given with no nullif, so an id of 0 is stored
        // as 0.
        return "INSERT OR REPLACE INTO `nationalHoliday` (`id`,`date`,`name`,`vocation`,`overtime`,`fromWhere`,`vacationDays`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NationalHoliday value) {
        // Nullable strings are bound as SQL NULL, because binding a null String directly is not
        // accepted by the statement.
        stmt.bindLong(1, value.id);
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.vocation == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.vocation);
        }
        if (value.overtime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.overtime);
        }
        if (value.fromWhere == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fromWhere);
        }
        stmt.bindLong(7, value.vacationDays);
      }
    };
    // The shared statement is compiled once and reused, and each use is bracketed by acquire and
    // release.
    this.__preparedStmtOfDeleteHolidays = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from holiday";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNationalHolidays = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from nationalholiday";
        return _query;
      }
    };
  }

  /**
   * This DAO maps only primitive and String fields, so it needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertHolidays(Holiday... holidays) {
    // Room's check rejects calls made from inside a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows in the varargs array go into one transaction. If one row throws,
      // setTransactionSuccessful is skipped and endTransaction rolls every row back. An empty
      // array commits nothing.
      __insertionAdapterOfHoliday.insert(holidays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllHolidays() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHolidays.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHolidays.release(_stmt);
    }
  }

  @Override
  public void deleteAllNationalHolidays() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNationalHolidays.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNationalHolidays.release(_stmt);
    }
  }

  @Override
  public void insertNationalHolidays(NationalHoliday... holidays) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNationalHoliday.insert(holidays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Holiday getHoliday(int year, int month, int day, String fromWhere) {
    // A null fromWhere is bound as NULL, and in SQL `fromWhere = NULL` never matches, so such a
    // lookup always returns null.
    final String _sql = "Select * from holiday where year = ? and month = ? and day = ? and fromWhere = ?";
    // The argument count of 4 must equal the number of ? placeholders in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    _argIndex = 2;
    _statement.bindLong(_argIndex, month);
    _argIndex = 3;
    _statement.bindLong(_argIndex, day);
    _argIndex = 4;
    if (fromWhere == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromWhere);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name from the SELECT * result, and the lookup throws if a
      // column is absent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFromWhere = CursorUtil.getColumnIndexOrThrow(_cursor, "fromWhere");
      final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
      final Holiday _result;
      // Only the first row is read, so other rows with the same date and source are ignored. An
      // empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new Holiday();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.year = _cursor.getInt(_cursorIndexOfYear);
        _result.month = _cursor.getInt(_cursorIndexOfMonth);
        _result.day = _cursor.getInt(_cursorIndexOfDay);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfFromWhere)) {
          _result.fromWhere = null;
        } else {
          _result.fromWhere = _cursor.getString(_cursorIndexOfFromWhere);
        }
        if (_cursor.isNull(_cursorIndexOfExtraData)) {
          _result.extraData = null;
        } else {
          _result.extraData = _cursor.getString(_cursorIndexOfExtraData);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps both from leaking when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
