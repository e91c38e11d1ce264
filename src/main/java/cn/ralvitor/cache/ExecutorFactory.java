/*
 * Each createExecutor call makes a new single-thread executor, so the tasks given to it run one at
 * a time in submission order.
 */
package cn.ralvitor.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The cache's executor: one background thread.
 */
public class ExecutorFactory {

    public static Executor createExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
