/*
 * Shares one cached thread pool across the app through an eagerly created singleton, and execute
 * hands each task to that pool.
 */
package com.norvivel.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */
public class ThreadPoolUtil {

    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    /**
     * A cached pool reuses idle threads and starts new ones without a limit when all of them are
     * busy.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadPoolUtil() {
    }

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
