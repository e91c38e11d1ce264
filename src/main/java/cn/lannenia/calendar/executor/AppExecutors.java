package cn.lannenia.calendar.executor;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * Runs tasks on a disk IO thread or on the main thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class AppExecutors {

    /**
     * DiskIOExecutor and MainThreadExecutor forward to these methods through
     * AppExecutorsImpl.getInstance().
     */
    public abstract void executeOnDiskIO(@NonNull Runnable command);

    public abstract void postToMainThread(@NonNull Runnable command);

    public abstract boolean isMainThread();
}
