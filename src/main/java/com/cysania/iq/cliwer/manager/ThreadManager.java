package com.cysania.iq.cliwer.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background thread pools. The short pool runs brief jobs (uploads, captcha fetches) on a few
 * threads; jobs wait in a queue when all are busy.
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();
    private ThreadPoolProxy shortPool;

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public synchronized ThreadPoolProxy createShortPool() {
        if (shortPool == null) {
            shortPool = new ThreadPoolProxy(3);
        }
        return shortPool;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int threads) {
            executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }

        public void excute(Runnable task) {
            executor.execute(task);
        }
    }
}
