/*
 * Runs the FestivalDao operations by hand over a RoomDatabase. Reads take a pooled query, bind its
 * arguments and map rows by column name, then close the cursor and release the statement in
 * finally. The three festival list queries share one row mapper. Writes use insertion adapters or
 * a shared delete statement, all built once in the constructor. Each write is wrapped in a
 * transaction that commits only if the whole call finishes.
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

import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.data.entity.FestivalBg;
import cn.lannenia.calendar.data.entity.FestivalDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the festival, festivalBg and festivalDetail2016 tables; every write runs inside its
 * own transaction.
 */
public final class FestivalDaoImpl implements FestivalDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused; each adapter compiles its INSERT OR REPLACE and binds one entity per
   * row.
   */
  private final EntityInsertionAdapter<Festival> __insertionAdapterOfFestival;

  private final EntityInsertionAdapter<FestivalBg> __insertionAdapterOfFestivalBg;

  /**
   * A compiled delete shared between calls; every acquire must be paired with a release, as in
   * deleteAllFestivals.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFestivals;

  public FestivalDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFestival = new EntityInsertionAdapter<Festival>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next autoincrement id.
        return "INSERT OR REPLACE INTO `festival` (`id`,`u`,`type`,`name`,`delta`,`desc`,`fire`,`gl`,`year`,`month`,`day`,`pop`,`calShow`,`key`,`img`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Festival value) {
        // The id is bound as a long. The nullif in the query turns 0 into NULL, while an id such
        // as 7 stays 7 and replaces any existing row 7.
        stmt.bindLong(1, value.id);
        // Nullable strings go through bindString, so a null field is stored as SQL NULL.
        bindString(stmt, 2, value.u);
        bindString(stmt, 3, value.type);
        bindString(stmt, 4, value.name);
        bindString(stmt, 5, value.delta);
        bindString(stmt, 6, value.desc);
        bindString(stmt, 7, value.fire);
        // Numeric fields bind directly, so these inserts never store NULL in them.
        stmt.bindLong(8, value.gl);
        stmt.bindLong(9, value.year);
        stmt.bindLong(10, value.month);
        stmt.bindLong(11, value.day);
        stmt.bindLong(12, value.pop);
        stmt.bindLong(13, value.calShow);
        stmt.bindLong(14, value.key);
        bindString(stmt, 15, value.img);
      }
    };
    this.__insertionAdapterOfFestivalBg = new EntityInsertionAdapter<FestivalBg>(__db) {
      @Override
      public String createQuery() {
        // The placeholders follow the order img, name, which is the order bind uses below.
        return "INSERT OR REPLACE INTO `festivalBg` (`img`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FestivalBg value) {
        bindString(stmt, 1, value.img);
        bindString(stmt, 2, value.name);
      }
    };
    this.__preparedStmtOfDeleteAllFestivals = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from festival";
      }
    };
  }

  /**
   * Empty because every column maps to a plain int or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The index is 1-based, as in every SQLite bind call.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public List<Festival> getAllFestivals() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM festival", 0);
    // The argument count is 0, so nothing is bound before the shared mapper runs.
    return queryFestivals(_statement);
  }

  @Override
  public List<Festival> getFestivalsForUpcoming() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM festival WHERE pop = 1", 0);
    return queryFestivals(_statement);
  }

  @Override
  public List<Festival> getFestivalsInRange(int solarYear, int solarMonth, int firstLunarYear, int firstLunarMonth,
                                            int lastLunarYear, int lastLunarMonth) {
    final String _sql = "SELECT * FROM festival WHERE (gl = 1 AND month = ?) OR (gl = 0 AND month IN (?, ?))";
    // Three arguments: only the solar month and the two lunar months appear in the SQL, bound in
    // placeholder order. For a solar month that spans lunar months 2 and 3, the clause becomes
    // month IN (2, 3).
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, solarMonth);
    _statement.bindLong(2, firstLunarMonth);
    _statement.bindLong(3, lastLunarMonth);
    return queryFestivals(_statement);
  }

  /**
   * Shared row mapper for every SELECT * FROM festival query. It releases the statement itself, so
   * callers must not reuse the statement after the call.
   */
  private List<Festival> queryFestivals(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfU = CursorUtil.getColumnIndexOrThrow(_cursor, "u");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDelta = CursorUtil.getColumnIndexOrThrow(_cursor, "delta");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfFire = CursorUtil.getColumnIndexOrThrow(_cursor, "fire");
      final int _cursorIndexOfGl = CursorUtil.getColumnIndexOrThrow(_cursor, "gl");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfPop = CursorUtil.getColumnIndexOrThrow(_cursor, "pop");
      final int _cursorIndexOfCalShow = CursorUtil.getColumnIndexOrThrow(_cursor, "calShow");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      // Sized to the row count; an empty result gives an empty list, never null.
      final List<Festival> _result = new ArrayList<Festival>(_cursor.getCount());
      // moveToNext starts before the first row and visits every row once, in cursor order.
      while(_cursor.moveToNext()) {
        final Festival _item = new Festival();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Nullable text columns are checked with isNull; name is read directly.
        _item.u = _cursor.isNull(_cursorIndexOfU) ? null : _cursor.getString(_cursorIndexOfU);
        _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.delta = _cursor.isNull(_cursorIndexOfDelta) ? null : _cursor.getString(_cursorIndexOfDelta);
        _item.desc = _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc);
        _item.fire = _cursor.isNull(_cursorIndexOfFire) ? null : _cursor.getString(_cursorIndexOfFire);
        _item.gl = _cursor.getInt(_cursorIndexOfGl);
        _item.year = _cursor.getInt(_cursorIndexOfYear);
        _item.month = _cursor.getInt(_cursorIndexOfMonth);
        _item.day = _cursor.getInt(_cursorIndexOfDay);
        _item.pop = _cursor.getInt(_cursorIndexOfPop);
        _item.calShow = _cursor.getInt(_cursorIndexOfCalShow);
        _item.key = _cursor.getInt(_cursorIndexOfKey);
        _item.img = _cursor.isNull(_cursorIndexOfImg) ? null : _cursor.getString(_cursorIndexOfImg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(Festival... festivals) {
    __db.assertNotSuspendingTransaction();
    // All rows of one call go into one transaction. If the second of three festivals fails,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first one as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFestival.insert(festivals);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs even on failure, so the transaction is never left open on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(FestivalBg... bgs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFestivalBg.insert(bgs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFestivals() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so the
    // compiled statement goes back to the shared slot on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFestivals.acquire();
    __db.beginTransaction();
    try {
      // Deletes every festival row; the row count it returns is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFestivals.release(_stmt);
    }
  }

  @Override
  public String getBg(String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT img FROM festivalBg WHERE name = ?", 1);
    // A null name binds SQL NULL, and name = NULL matches no row, so the result is null.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row, or a NULL img, gives null.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getString(0);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FestivalDetail getDetail(String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM festivalDetail2016 WHERE festival_name = ?", 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Maps the column festival_name to festivalName and festival_desc to festivalDesc.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "festival_name");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "festival_desc");
      final FestivalDetail _result;
      // Reads only the first match; no match gives null, as getBg does.
      if (_cursor.moveToFirst()) {
        _result = new FestivalDetail();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.festivalName = _cursor.getString(_cursorIndexOfName);
        _result.festivalDesc = _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc);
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
