/*
 * Exposes the events table of AnalyticsDatabase through a content provider, so event rows can be
 * inserted, queried and deleted by URI. onCreate must run first: it stores the content resolver,
 * registers the authority built from the app's package name with match code 1 for the "events"
 * path, and creates the database helper. Every other method relies on those fields. Insert and
 * query act only on URIs that match code 1 and notify or register observers. Failures are printed
 * and turned into a null or zero result.
 */
package cn.lannenia.analytics;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AnalyticsDataContentProvider extends ContentProvider {
    private AnalyticsDatabase dbHelper;
    private ContentResolver contentResolver;
    /**
     * Static, so all provider instances share one matcher, and each onCreate call adds the same
     * URI to it.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int num = 0;
        try {
            // Unlike insert and query, delete never checks the matcher, so any URI reaches the
            // events table; a null selection deletes every row. On an exception num stays 0.
            num = dbHelper.getWritableDatabase().delete(DbParams.EventTable.EVENTS.getName(), selection, selectionArgs);
            contentResolver.notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri returnUri = null;
        try {
            // A URI that does not match leaves returnUri null without touching the database.
            if (uriMatcher.match(uri) == 1) {
                // insert returns the new row id, or -1 on error, and that id is appended to the
                // URI; for example, row 7 gives ".../events/7". "_id" is the column SQLite fills
                // with null when values is empty.
                returnUri = ContentUris.withAppendedId(uri, dbHelper
                        .getWritableDatabase().insert(DbParams.EventTable.EVENTS.getName(), "_id", values));
                contentResolver.notifyChange(returnUri, null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return returnUri;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            contentResolver = context.getContentResolver();
            String pkgName = context.getApplicationContext().getPackageName();
            uriMatcher.addURI(pkgName + ".AnalyticsDataContentProvider", "events", 1);
            dbHelper = new AnalyticsDatabase(context, pkgName);
        }
        // Returns true even without a context; dbHelper and contentResolver then stay null, so
        // later calls fall into their catch blocks.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = null;
        try {
            if (this.uriMatcher.match(uri) == 1) {
                cursor = this.dbHelper.getReadableDatabase().query(DbParams.EventTable.EVENTS.getName(),

                        projection, selection, selectionArgs, null, null, sortOrder);
                // Ties the cursor to the URI so that change notifications from insert and delete
                // can reach it.
                cursor.setNotificationUri(this.contentResolver, uri);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // Changes no rows and always reports 0.
        return 0;
    }
}
