/*
 * Lazily creates and returns one shared cached thread pool, which reuses idle threads and adds new
 * ones on demand.
 */
package com.alralor.baseapp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具类
 */
public class ThreadPoolUtils {
    private static ExecutorService executor = null;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        return executor;
    }
}
