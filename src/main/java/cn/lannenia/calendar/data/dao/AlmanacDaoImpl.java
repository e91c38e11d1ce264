/*
 * Runs the two AlmanacDao queries by hand over a RoomDatabase. Each method binds its two ints in
 * placeholder order and runs the query. It maps the first row into a new entity by column name. In
 * finally it closes the cursor and releases the pooled statement.
 */
package cn.lannenia.calendar.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cn.lannenia.calendar.data.entity.Almanac;
import cn.lannenia.calendar.data.entity.AlmanacTime;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the huangli2012 and huanglishichen tables; both lookups return null when no row
 * matches.
 */
public final class AlmanacDaoImpl implements AlmanacDao {
  private final RoomDatabase __db;

  public AlmanacDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * No type converters are needed, because every mapped column is an int or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Almanac findAlmanac(int jx, int gz) {
    final String _sql = "SELECT * FROM huangli2012 WHERE jx = ? AND gz = ?";
    // Takes a statement from Room's pool sized for two arguments. The release in finally returns
    // it to the pool, including when a column lookup throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, jx);
    _statement.bindLong(2, gz);
    // Room's guard against running this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false keeps the live cursor rather than a copy; null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name and throw if a column is missing, so the table's column
      // order does not matter.
      final int _cursorIndexOfJx = CursorUtil.getColumnIndexOrThrow(_cursor, "jx");
      final int _cursorIndexOfGz = CursorUtil.getColumnIndexOrThrow(_cursor, "gz");
      final int _cursorIndexOfJi = CursorUtil.getColumnIndexOrThrow(_cursor, "ji");
      final int _cursorIndexOfYi = CursorUtil.getColumnIndexOrThrow(_cursor, "yi");
      final Almanac _result;
      // Only the first row is read: further matches are ignored, and no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new Almanac();
        _result.jx = _cursor.getInt(_cursorIndexOfJx);
        _result.gz = _cursor.getInt(_cursorIndexOfGz);
        // Text columns keep SQL NULL as Java null; the int columns have no such check.
        _result.ji = _cursor.isNull(_cursorIndexOfJi) ? null : _cursor.getString(_cursorIndexOfJi);
        _result.yi = _cursor.isNull(_cursorIndexOfYi) ? null : _cursor.getString(_cursorIndexOfYi);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AlmanacTime findAlmanacTime(int gz, int sc) {
    final String _sql = "SELECT * FROM huanglishichen WHERE gz = ? AND sc = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, gz);
    _statement.bindLong(2, sc);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same mapping as findAlmanac, using this table's own column set, which adds id.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSc = CursorUtil.getColumnIndexOrThrow(_cursor, "sc");
      final int _cursorIndexOfGz = CursorUtil.getColumnIndexOrThrow(_cursor, "gz");
      final int _cursorIndexOfYi = CursorUtil.getColumnIndexOrThrow(_cursor, "yi");
      final int _cursorIndexOfJi = CursorUtil.getColumnIndexOrThrow(_cursor, "ji");
      final AlmanacTime _result;
      if(_cursor.moveToFirst()) {
        _result = new AlmanacTime();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.sc = _cursor.getInt(_cursorIndexOfSc);
        _result.gz = _cursor.getInt(_cursorIndexOfGz);
        _result.yi = _cursor.isNull(_cursorIndexOfYi) ? null : _cursor.getString(_cursorIndexOfYi);
        _result.ji = _cursor.isNull(_cursorIndexOfJi) ? null : _cursor.getString(_cursorIndexOfJi);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
