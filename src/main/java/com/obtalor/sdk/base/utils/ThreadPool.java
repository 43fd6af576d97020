/*
 * Keeps one cached thread pool, created when the class loads and shared by every caller. It adds
 * threads on demand and reuses idle ones.
 */
package com.obtalor.sdk.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for background work (requests, files).
 */
public class ThreadPool {
    private static final ExecutorService mPool = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return mPool;
    }
}
