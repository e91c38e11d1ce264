/*
 * Adapts the Executor interface by forwarding each task to AppExecutorsImpl's disk IO method.
 */
package cn.lannenia.calendar.executor;

import java.util.concurrent.Executor;

/**
 * IO线程池
 */

final class DiskIOExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        AppExecutorsImpl.getInstance().executeOnDiskIO(command);
    }
}
