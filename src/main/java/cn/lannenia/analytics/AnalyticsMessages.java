/*
 * Stores event rows through the content resolver and sends them oldest first, all on one
 * HandlerThread, so storing, trimming, scheduling and sending never overlap. A send is triggered
 * at once in debug mode or at the bulk size, after the flush interval otherwise, and on explicit
 * flush calls. Sending walks the table in id order, deletes each accepted batch by id before
 * building the next, and stops at the first failure.
 */
package cn.lannenia.analytics;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.logger.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent's queue. Events are built and stored on one worker thread, through the content
 * provider into the events table, and POSTed to the server as JSON arrays of up to the bulk size.
 * A batch the server took is deleted; a failed send keeps its rows for the next flush.
 */
class AnalyticsMessages {
    private static final String TAG = "WELI.AnalyticsDataAPI";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final AnalyticsAgent agent;
    private final String serverUrl;
    private final ContentResolver contentResolver;
    private final Uri eventsUri;
    private final Handler worker;
    private final OkHttpClient client;
    /**
     * Touched on the worker only: whether a delayed flush is waiting.
     */
    private boolean flushScheduled;
    /**
     * One shared instance, so removeCallbacks in sendData can cancel both a delayed run and extra
     * posts still waiting.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            sendData();
        }
    };

    AnalyticsMessages(AnalyticsAgent agent, Context context, String serverUrl) {
        this.agent = agent;
        this.serverUrl = serverUrl;
        this.contentResolver = context.getContentResolver();
        // The authority is the app's package name plus ".AnalyticsDataContentProvider"; every
        // insert, query and delete goes through this URI.
        this.eventsUri = Uri.parse("content://" + context.getPackageName() + ".AnalyticsDataContentProvider/"
                + DbParams.EventTable.EVENTS.getName());
        // The thread is never quit; every task of this queue runs on it in posting order.
        HandlerThread thread = new HandlerThread("AnalyticsWorker");
        thread.start();
        this.worker = new Handler(thread.getLooper());
        // send runs synchronously on the worker, so a slow server holds up queued tracking tasks
        // for up to these timeouts.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    void post(Runnable task) {
        worker.post(task);
    }

    /**
     * Runs on the worker. Sends at once in debug mode or when the bulk size is reached, otherwise
     * after the flush interval.
     */
    void enqueueEventMessage(String type, JSONObject message) {
        ContentValues values = new ContentValues();
        values.put(DbParams.KEY_TYPE, type);
        values.put(DbParams.KEY_DATA, message.toString());
        values.put(DbParams.KEY_CREATED_AT, System.currentTimeMillis());
        // A failed insert drops the event, and no flush is scheduled for it.
        if (contentResolver.insert(eventsUri, values) == null) {
            Logger.e("insert event failed");
            return;
        }
        // Counted after the insert. With a limit of 10000 and 10003 rows, the 3 lowest ids are
        // deleted.
        int count = countEvents();
        if (count > agent.getMaxCacheSize()) {
            // The oldest rows beyond the cache size are dropped.
            contentResolver.delete(eventsUri, DbParams.KEY_ID + " IN (SELECT " + DbParams.KEY_ID + " FROM "
                    + DbParams.EventTable.EVENTS.getName() + " ORDER BY " + DbParams.KEY_ID + " LIMIT ?)",
                    new String[]{String.valueOf(count - agent.getMaxCacheSize())});
        }
        // Uses the count taken before trimming. With a bulk size of 100, the 100th stored row
        // sends at once.
        if (agent.isDebugMode() || count >= agent.flushBulkSize) {
            flush();
        } else {
            scheduleFlush();
        }
    }

    void flush() {
        // Posting twice runs sendData twice unless the first run removes the second post.
        worker.post(flushTask);
    }

    void clearQueue() {
        worker.post(new Runnable() {
            @Override
            public void run() {
                contentResolver.delete(eventsUri, null, null);
            }
        });
    }

    private int countEvents() {
        Cursor cursor = contentResolver.query(eventsUri, new String[]{DbParams.KEY_ID}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private void scheduleFlush() {
        // At most one delayed send waits. A later insert does not push it back, so rows wait at
        // most one interval after the first unscheduled insert.
        if (!flushScheduled) {
            flushScheduled = true;
            worker.postDelayed(flushTask, agent.getFlushInterval());
        }
    }

    private void sendData() {
        // Cancels the pending delayed send and any queued flush posts, since this run covers every
        // stored row.
        worker.removeCallbacks(flushTask);
        flushScheduled = false;
        Cursor cursor = contentResolver.query(eventsUri, new String[]{DbParams.KEY_ID, DbParams.KEY_DATA},
                null, null, DbParams.KEY_ID + " ASC");
        if (cursor == null) {
            return;
        }
        try {
            JSONArray batch = new JSONArray();
            long lastId = -1;
            while (cursor.moveToNext()) {
                try {
                    // A row that fails to parse is skipped, but lastId still advances past it, so
                    // it is deleted with the batch.
                    batch.put(new JSONObject(cursor.getString(1)));
                } catch (JSONException e) {
                    Logger.e("drop unreadable event " + cursor.getLong(0));
                }
                lastId = cursor.getLong(0);
                // Sends when the batch is full or the cursor is on its last row. 250 rows with a
                // bulk size of 100 go out as 100, 100 and 50.
                if (batch.length() >= agent.flushBulkSize || cursor.isLast()) {
                    // Batches accepted earlier in this run are already deleted; only this batch
                    // and later rows stay.
                    if (!send(batch)) {
                        // The rows stay; the next flush tries them again.
                        scheduleFlush();
                        return;
                    }
                    // Ids ascend, so this removes exactly the rows read so far.
                    contentResolver.delete(eventsUri, DbParams.KEY_ID + " <= ?", new String[]{String.valueOf(lastId)});
                    agent.lastFlushTime = System.currentTimeMillis();
                    batch = new JSONArray();
                }
            }
        } finally {
            cursor.close();
        }
    }

    private boolean send(JSONArray batch) {
        if (batch.length() == 0) {
            // An empty batch, such as one made only of unreadable rows, counts as sent without a
            // request, so its rows are deleted.
            return true;
        }
        Request request = new Request.Builder()
                .url(serverUrl)
                .post(RequestBody.create(JSON, batch.toString()))
                .build();
        // try-with-resources closes the response body. Any non-2xx code returns false.
        try (Response response = client.newCall(request).execute()) {
            if (agent.isLogEnabled()) {
                Logger.i(TAG, "send " + batch.length() + " events, response code " + response.code());
            }
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException e) {
            Logger.e("send events failed: " + e.getMessage());
            return false;
        }
    }
}
