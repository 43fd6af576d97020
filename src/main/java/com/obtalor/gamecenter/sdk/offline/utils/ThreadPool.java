/*
 * Returns whatever executor the base SDK's ThreadPool supplies.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.util.concurrent.Executor;

public class ThreadPool {
    public static Executor getThreadPool() {
        return com.obtalor.sdk.base.utils.ThreadPool.getThreadPool();
    }
}
