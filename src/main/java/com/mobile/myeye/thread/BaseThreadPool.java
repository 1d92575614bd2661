/*
 * Provides one shared scheduler, created when the class loads, with two daemon threads named
 * BaseThreadPool. doTask runs repeating jobs on it, timed in seconds.
 */
package com.mobile.myeye.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BaseThreadPool {
    private static final BaseThreadPool sInstance = new BaseThreadPool();
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "BaseThreadPool");
        // Daemon threads do not keep the process's JVM alive on their own.
        thread.setDaemon(true);
        return thread;
    });

    public static BaseThreadPool getInstance() {
        return sInstance;
    }

    /**
     * delay 秒后执行 task, 之后每 period 秒执行一次; 返回值用于取消
     */
    public ScheduledFuture<?> doTask(Runnable task, long delay, long period) {
        // Runs start at fixed intervals from the first run: delay 0 and period 5 give runs at 0, 5
        // and 10 seconds. If a run throws, all later runs of that task are suppressed.
        return mExecutor.scheduleAtFixedRate(task, delay, period, TimeUnit.SECONDS);
    }
}
