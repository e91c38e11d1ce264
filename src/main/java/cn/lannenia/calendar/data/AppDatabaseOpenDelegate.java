/*
 * Defines, creates, drops and checks the SQLite schema for nine calendar tables, acting as the
 * delegate that Room's open helper calls at fixed points in a database's life. createAllTables
 * builds every table and stamps room_master_table with an identity hash. onCreate and onOpen then
 * forward to the callbacks held by the shared AppDatabase_Impl, and onOpen first attaches the
 * database to it. dropAllTables removes the entity tables and reports a destructive migration to
 * those same callbacks. onValidateSchema compares each table as found on disk against a hand-built
 * expected description and stops at the first mismatch.
 */
package cn.lannenia.calendar.data;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds the database implementation so that its lifecycle hooks can reach the registered callbacks
 * and attach the opened database. The schema version is passed up to RoomOpenHelper.Delegate.
 */
class AppDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
  /**
   * Set once in the constructor. Every hook reads callbacks() from it, and onOpen hands it the
   * live database.
   */
  final AppDatabase_Impl appDatabase;

  /**
   * The superclass keeps version, and Room's open helper compares it with the on-disk version to
   * decide whether to create, migrate or simply open.
   */
  AppDatabaseOpenDelegate(AppDatabase_Impl impl, int version) {
    super(version);
    appDatabase = impl;
  }

  /**
   * Runs on a fresh database, before onCreate. Every statement uses IF NOT EXISTS, so a table that
   * already exists is left as it is, not replaced. The column lists and key clauses here must stay
   * in step with onValidateSchema, or a freshly created database fails its own check.
   */
  @Override
  public void createAllTables(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `festivalDetail2016` (`id` INTEGER NOT NULL, `festival_name` TEXT NOT NULL, `festival_desc` TEXT, PRIMARY KEY(`id`))");
    // Composite key, with jx as the first key column and gz as the second, which is why validation
    // gives them primary-key positions 1 and 2.
    database.execSQL("CREATE TABLE IF NOT EXISTS `huangli2012` (`jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `ji` TEXT, `yi` TEXT, PRIMARY KEY(`jx`, `gz`))");
    database.execSQL("CREATE TABLE IF NOT EXISTS `huanglijixiong` (`id` INTEGER NOT NULL, `jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `js` TEXT, `xs` TEXT, PRIMARY KEY(`id`))");
    database.execSQL("CREATE TABLE IF NOT EXISTS `huanglibaihua` (`id` INTEGER NOT NULL, `key` TEXT, `value` TEXT, PRIMARY KEY(`id`))");
    database.execSQL("CREATE TABLE IF NOT EXISTS `huanglishichen` (`id` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `sc` INTEGER NOT NULL, `ji` TEXT, `yi` TEXT, PRIMARY KEY(`id`))");
    // Only festival and holiday let SQLite assign ids through AUTOINCREMENT. The other tables with
    // an id column need the caller to supply it.
    database.execSQL("CREATE TABLE IF NOT EXISTS `festival` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `u` TEXT, `type` TEXT, `name` TEXT NOT NULL, `delta` TEXT, `desc` TEXT, `fire` TEXT, `gl` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `pop` INTEGER NOT NULL, `calShow` INTEGER NOT NULL, `key` INTEGER NOT NULL, `img` TEXT)");
    database.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `status` INTEGER NOT NULL, `fromWhere` TEXT, `extraData` TEXT)");
    database.execSQL("CREATE TABLE IF NOT EXISTS `nationalHoliday` (`id` INTEGER NOT NULL, `date` TEXT, `name` TEXT, `vocation` TEXT, `overtime` TEXT, `fromWhere` TEXT, `vacationDays` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    database.execSQL("CREATE TABLE IF NOT EXISTS `festivalBg` (`name` TEXT NOT NULL, `img` TEXT, PRIMARY KEY(`name`))");
    // room_master_table is not an entity table. It stores the schema identity hash that Room's
    // open helper checks on later opens, and INSERT OR REPLACE on the fixed id keeps it to a
    // single row even if this method runs again.
    database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b4395a40a7ba56727c51b0dcfd9fcf7')");
  }

  /**
   * Drops the nine entity tables but keeps room_master_table, whose hash the next createAllTables
   * overwrites. Callbacks hear of the destructive migration only after all drops have run.
   */
  @Override
  public void dropAllTables(SupportSQLiteDatabase database) {
    database.execSQL("DROP TABLE IF EXISTS `festivalDetail2016`");
    database.execSQL("DROP TABLE IF EXISTS `huangli2012`");
    database.execSQL("DROP TABLE IF EXISTS `huanglijixiong`");
    database.execSQL("DROP TABLE IF EXISTS `huanglibaihua`");
    database.execSQL("DROP TABLE IF EXISTS `huanglishichen`");
    database.execSQL("DROP TABLE IF EXISTS `festival`");
    database.execSQL("DROP TABLE IF EXISTS `holiday`");
    database.execSQL("DROP TABLE IF EXISTS `nationalHoliday`");
    database.execSQL("DROP TABLE IF EXISTS `festivalBg`");
    // callbacks() may return null when none were registered. The size is read once before the
    // loop, so the loop relies on the list not changing while it runs.
    if (appDatabase.callbacks() != null) {
      int size = appDatabase.callbacks().size();
      for (int index = 0; index < size; index++)
        appDatabase.callbacks().get(index).onDestructiveMigration(database);
    }
  }

  /**
   * Forwards creation to each callback in list order. The tables already exist at this point
   * because createAllTables runs first.
   */
  @Override
  protected void onCreate(SupportSQLiteDatabase database) {
    if (appDatabase.callbacks() != null) {
      int size = appDatabase.callbacks().size();
      for (int index = 0; index < size; index++)
        appDatabase.callbacks().get(index).onCreate(database);
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase database) {
    // The database is attached before the loop, so appDatabase already holds it when any
    // callback's onOpen is invoked.
    appDatabase.attachDatabase(database);
    if (appDatabase.callbacks() != null) {
      int size = appDatabase.callbacks().size();
      for (int index = 0; index < size; index++)
        appDatabase.callbacks().get(index).onOpen(database);
    }
  }

  @Override
  public void onPostMigrate(SupportSQLiteDatabase database) {}

  /**
   * Removes Room's FTS sync triggers before migration steps start, so the migrations run without
   * them in place.
   */
  @Override
  public void onPreMigrate(SupportSQLiteDatabase database) {
    DBUtil.dropFtsSyncTriggers(database);
  }

  /**
   * Every table follows the same pattern: build a column map, wrap it in a TableInfo with no
   * foreign keys and no indices, read the real table with TableInfo.read, and compare the two. The
   * first table that differs ends the check with a failed result that names the table, its entity
   * class and both descriptions. A table missing from the database reads as having no columns, so
   * it fails as well. A successful result with a null message comes back only when all nine tables
   * match.
   */
  @Override
  protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
    // Column arguments are name, SQL type, not-null flag, primary-key position (0 when the column
    // is not part of the key) and default value. Each map's initial capacity equals its table's
    // column count.
    HashMap<String, TableInfo.Column> festivalDetailColumns = new HashMap<>(3);
    festivalDetailColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    festivalDetailColumns.put("festival_name", new TableInfo.Column("festival_name", "TEXT", true, 0, null, 1));
    // Nullable TEXT columns pass false for not-null, matching the missing NOT NULL in the CREATE
    // statement.
    festivalDetailColumns.put("festival_desc", new TableInfo.Column("festival_desc", "TEXT", false, 0, null, 1));
    TableInfo festivalDetailExpected = new TableInfo("festivalDetail2016", festivalDetailColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo festivalDetailFound = TableInfo.read(database, "festivalDetail2016");
    if (!festivalDetailExpected.equals(festivalDetailFound))
      return new RoomOpenHelper.ValidationResult(false, "festivalDetail2016(cn.lannenia.calendar.data.entity.FestivalDetail).\n Expected:\n" + festivalDetailExpected + "\n Found:\n" + festivalDetailFound);
    HashMap<String, TableInfo.Column> almanacColumns = new HashMap<>(4);
    almanacColumns.put("jx", new TableInfo.Column("jx", "INTEGER", true, 1, null, 1));
    // Position 2 marks gz as the second key column. Swapping the positions here without changing
    // PRIMARY KEY(`jx`, `gz`) would make every database fail validation.
    almanacColumns.put("gz", new TableInfo.Column("gz", "INTEGER", true, 2, null, 1));
    almanacColumns.put("ji", new TableInfo.Column("ji", "TEXT", false, 0, null, 1));
    almanacColumns.put("yi", new TableInfo.Column("yi", "TEXT", false, 0, null, 1));
    TableInfo almanacExpected = new TableInfo("huangli2012", almanacColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo almanacFound = TableInfo.read(database, "huangli2012");
    if (!almanacExpected.equals(almanacFound))
      return new RoomOpenHelper.ValidationResult(false, "huangli2012(cn.lannenia.calendar.data.entity.Almanac).\n Expected:\n" + almanacExpected + "\n Found:\n" + almanacFound);
    HashMap<String, TableInfo.Column> almanacLuckyColumns = new HashMap<>(5);
    almanacLuckyColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    // Here jx and gz are ordinary not-null columns at position 0, because this table is keyed by
    // id alone.
    almanacLuckyColumns.put("jx", new TableInfo.Column("jx", "INTEGER", true, 0, null, 1));
    almanacLuckyColumns.put("gz", new TableInfo.Column("gz", "INTEGER", true, 0, null, 1));
    almanacLuckyColumns.put("js", new TableInfo.Column("js", "TEXT", false, 0, null, 1));
    almanacLuckyColumns.put("xs", new TableInfo.Column("xs", "TEXT", false, 0, null, 1));
    TableInfo almanacLuckyExpected = new TableInfo("huanglijixiong", almanacLuckyColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo almanacLuckyFound = TableInfo.read(database, "huanglijixiong");
    if (!almanacLuckyExpected.equals(almanacLuckyFound))
      return new RoomOpenHelper.ValidationResult(false, "huanglijixiong(cn.lannenia.calendar.data.entity.AlmanacLucky).\n Expected:\n" + almanacLuckyExpected + "\n Found:\n" + almanacLuckyFound);
    HashMap<String, TableInfo.Column> almanacMapColumns = new HashMap<>(3);
    almanacMapColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    almanacMapColumns.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
    almanacMapColumns.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
    TableInfo almanacMapExpected = new TableInfo("huanglibaihua", almanacMapColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo almanacMapFound = TableInfo.read(database, "huanglibaihua");
    if (!almanacMapExpected.equals(almanacMapFound))
      return new RoomOpenHelper.ValidationResult(false, "huanglibaihua(cn.lannenia.calendar.data.entity.AlmanacMap).\n Expected:\n" + almanacMapExpected + "\n Found:\n" + almanacMapFound);
    HashMap<String, TableInfo.Column> almanacTimeColumns = new HashMap<>(5);
    almanacTimeColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    almanacTimeColumns.put("gz", new TableInfo.Column("gz", "INTEGER", true, 0, null, 1));
    almanacTimeColumns.put("sc", new TableInfo.Column("sc", "INTEGER", true, 0, null, 1));
    almanacTimeColumns.put("ji", new TableInfo.Column("ji", "TEXT", false, 0, null, 1));
    almanacTimeColumns.put("yi", new TableInfo.Column("yi", "TEXT", false, 0, null, 1));
    TableInfo almanacTimeExpected = new TableInfo("huanglishichen", almanacTimeColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo almanacTimeFound = TableInfo.read(database, "huanglishichen");
    if (!almanacTimeExpected.equals(almanacTimeFound))
      return new RoomOpenHelper.ValidationResult(false, "huanglishichen(cn.lannenia.calendar.data.entity.AlmanacTime).\n Expected:\n" + almanacTimeExpected + "\n Found:\n" + almanacTimeFound);
    HashMap<String, TableInfo.Column> festivalColumns = new HashMap<>(15);
    // The expected id is a plain INTEGER key at position 1. The AUTOINCREMENT in the CREATE
    // statement has no counterpart in the column description.
    festivalColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    festivalColumns.put("u", new TableInfo.Column("u", "TEXT", false, 0, null, 1));
    festivalColumns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
    festivalColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
    festivalColumns.put("delta", new TableInfo.Column("delta", "TEXT", false, 0, null, 1));
    festivalColumns.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
    festivalColumns.put("fire", new TableInfo.Column("fire", "TEXT", false, 0, null, 1));
    festivalColumns.put("gl", new TableInfo.Column("gl", "INTEGER", true, 0, null, 1));
    festivalColumns.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
    festivalColumns.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
    festivalColumns.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
    festivalColumns.put("pop", new TableInfo.Column("pop", "INTEGER", true, 0, null, 1));
    festivalColumns.put("calShow", new TableInfo.Column("calShow", "INTEGER", true, 0, null, 1));
    festivalColumns.put("key", new TableInfo.Column("key", "INTEGER", true, 0, null, 1));
    festivalColumns.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, 1));
    // Fifteen columns, matching the CREATE statement. Adding a column on one side only makes the
    // maps differ and validation fail.
    TableInfo festivalExpected = new TableInfo("festival", festivalColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo festivalFound = TableInfo.read(database, "festival");
    if (!festivalExpected.equals(festivalFound))
      return new RoomOpenHelper.ValidationResult(false, "festival(cn.lannenia.calendar.data.entity.Festival).\n Expected:\n" + festivalExpected + "\n Found:\n" + festivalFound);
    HashMap<String, TableInfo.Column> holidayColumns = new HashMap<>(7);
    // As with festival, the AUTOINCREMENT id is described here just like any other INTEGER key
    // column.
    holidayColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    holidayColumns.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
    holidayColumns.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
    holidayColumns.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
    holidayColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
    holidayColumns.put("fromWhere", new TableInfo.Column("fromWhere", "TEXT", false, 0, null, 1));
    holidayColumns.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0, null, 1));
    TableInfo holidayExpected = new TableInfo("holiday", holidayColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo holidayFound = TableInfo.read(database, "holiday");
    if (!holidayExpected.equals(holidayFound))
      return new RoomOpenHelper.ValidationResult(false, "holiday(cn.lannenia.calendar.data.entity.Holiday).\n Expected:\n" + holidayExpected + "\n Found:\n" + holidayFound);
    HashMap<String, TableInfo.Column> nationalHolidayColumns = new HashMap<>(7);
    nationalHolidayColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    nationalHolidayColumns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
    nationalHolidayColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
    nationalHolidayColumns.put("vocation", new TableInfo.Column("vocation", "TEXT", false, 0, null, 1));
    nationalHolidayColumns.put("overtime", new TableInfo.Column("overtime", "TEXT", false, 0, null, 1));
    nationalHolidayColumns.put("fromWhere", new TableInfo.Column("fromWhere", "TEXT", false, 0, null, 1));
    // Besides id, vacationDays is the only not-null column in this table. Every other column may
    // hold null.
    nationalHolidayColumns.put("vacationDays", new TableInfo.Column("vacationDays", "INTEGER", true, 0, null, 1));
    TableInfo nationalHolidayExpected = new TableInfo("nationalHoliday", nationalHolidayColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo nationalHolidayFound = TableInfo.read(database, "nationalHoliday");
    if (!nationalHolidayExpected.equals(nationalHolidayFound))
      return new RoomOpenHelper.ValidationResult(false, "nationalHoliday(cn.lannenia.calendar.data.entity.NationalHoliday).\n Expected:\n" + nationalHolidayExpected + "\n Found:\n" + nationalHolidayFound);
    HashMap<String, TableInfo.Column> festivalBgColumns = new HashMap<>(2);
    // festivalBg is keyed by a TEXT name instead of an integer id, so its key column at position 1
    // has type TEXT.
    festivalBgColumns.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
    festivalBgColumns.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, 1));
    TableInfo festivalBgExpected = new TableInfo("festivalBg", festivalBgColumns, new HashSet<>(0), new HashSet<>(0));
    TableInfo festivalBgFound = TableInfo.read(database, "festivalBg");
    if (!festivalBgExpected.equals(festivalBgFound))
      return new RoomOpenHelper.ValidationResult(false, "festivalBg(cn.lannenia.calendar.data.entity.FestivalBg).\n Expected:\n" + festivalBgExpected + "\n Found:\n" + festivalBgFound);
    // Reached only when all nine tables matched.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
