package com.mobile.myeye.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BaseThreadPool {
    private static final BaseThreadPool sInstance = new BaseThreadPool();
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "BaseThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static BaseThreadPool getInstance() {
        return sInstance;
    }

    /**
     * delay 秒后执行 task, 之后每 period 秒执行一次
     */
    public void doTask(Runnable task, long delay, long period) {
        mExecutor.scheduleAtFixedRate(task, delay, period, TimeUnit.SECONDS);
    }
}
