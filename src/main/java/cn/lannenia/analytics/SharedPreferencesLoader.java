/*
 * Wraps a preferences read in a FutureTask run on the loader's own single thread, so the caller
 * gets a Future at once and later get calls block until the file is open.
 */
package cn.lannenia.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Opens a preferences file off the calling thread; the listener hears of it once it is loaded.
 */
class SharedPreferencesLoader {
    /**
     * Each loader owns one thread, and it stays alive after the load.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    interface OnLoadedListener {
        void onPreferenceLoaded(SharedPreferences prefs);
    }

    Future<SharedPreferences> loadPreferences(final Context context, final String name, final OnLoadedListener listener) {
        FutureTask<SharedPreferences> task = new FutureTask<>(new Callable<SharedPreferences>() {
            @Override
            public SharedPreferences call() {
                SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                // The listener runs on the loader thread before the Future completes; calling get
                // on this Future from it would never return.
                if (listener != null) {
                    listener.onPreferenceLoaded(prefs);
                }
                return prefs;
            }
        });
        executor.execute(task);
        return task;
    }
}
