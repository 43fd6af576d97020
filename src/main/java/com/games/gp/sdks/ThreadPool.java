/*
 * Hands ad code the executor of the obtalor base utilities, so both layers share one pool.
 */
package com.games.gp.sdks;

import java.util.concurrent.ExecutorService;

/**
 * The ad layer's name for the shared pool (cached: each early load parks one task on its init latch).
 */
public class ThreadPool {
    public static ExecutorService getThreadPool() {
        return com.obtalor.sdk.base.utils.ThreadPool.getThreadPool();
    }
}
