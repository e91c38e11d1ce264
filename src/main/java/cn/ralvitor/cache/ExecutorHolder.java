/*
 * Keeps the executor chosen by a CacheConfig, read from its package-visible field.
 */
package cn.ralvitor.cache;

import java.util.concurrent.Executor;

public class ExecutorHolder {
    private Executor executor;

    public ExecutorHolder(CacheConfig config) {
        this.executor = config.executor;
    }
}
