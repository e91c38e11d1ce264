/*
 * Adapts the Executor interface by posting each task through AppExecutorsImpl to the main thread.
 */
package cn.lannenia.calendar.executor;

import java.util.concurrent.Executor;

/**
 * 主线程线程池
 */

final class MainThreadExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        AppExecutorsImpl.getInstance().postToMainThread(command);
    }
}
