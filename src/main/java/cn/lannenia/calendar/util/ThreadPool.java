/*
 * Holds a process-wide singleton over a cached thread pool: a thread is made when none is idle and
 * reused afterwards, with no bound on the number of threads.
 */
package cn.lannenia.calendar.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    /**
     * Created together with the singleton when the class loads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
