/*
 * SQLite helper that creates the single events table, with one row per queued message holding its
 * type, JSON text and creation time.
 */
package cn.lannenia.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the queued events until they are sent. The file is named after the package.
 */
class AnalyticsDatabase extends SQLiteOpenHelper {

    AnalyticsDatabase(Context context, String packageName) {
        super(context, packageName + "." + DbParams.DATABASE_NAME, null, DbParams.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, which lets the sender delete a
        // sent batch by "_id <= last id".
        db.execSQL("CREATE TABLE " + DbParams.EventTable.EVENTS.getName() + " ("
                + DbParams.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DbParams.KEY_TYPE + " TEXT, "
                + DbParams.KEY_DATA + " TEXT NOT NULL, "
                + DbParams.KEY_CREATED_AT + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all queued events and recreates the table.
        db.execSQL("DROP TABLE IF EXISTS " + DbParams.EventTable.EVENTS.getName());
        onCreate(db);
    }
}
