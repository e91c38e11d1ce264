/*
 * Sets the Chinese locale on the SQLite database when Room first creates it, which governs
 * localized text collation.
 */
package cn.lannenia.calendar.data;

import android.support.annotation.NonNull;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Locale;

final class LocaleCallback extends RoomDatabase.Callback {
    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        db.setLocale(Locale.CHINESE);
    }
}
