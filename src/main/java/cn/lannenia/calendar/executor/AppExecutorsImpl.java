/*
 * A lazily created singleton that gives one background thread for disk work and a handler on the
 * main looper.
 */
package cn.lannenia.calendar.executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one AppExecutors: a single disk IO thread and the main looper.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AppExecutorsImpl extends AppExecutors {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AppExecutorsImpl sInstance;

    /**
     * A single thread, so disk tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService mDiskIO = Executors.newSingleThreadExecutor();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AppExecutorsImpl getInstance() {
        if (sInstance == null) {
            synchronized (AppExecutorsImpl.class) {
                if (sInstance == null) {
                    sInstance = new AppExecutorsImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void executeOnDiskIO(@NonNull Runnable command) {
        mDiskIO.execute(command);
    }

    @Override
    public void postToMainThread(@NonNull Runnable command) {
        mMainHandler.post(command);
    }

    @Override
    public boolean isMainThread() {
        // Compares threads directly, so this is true only on the main looper's own thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
