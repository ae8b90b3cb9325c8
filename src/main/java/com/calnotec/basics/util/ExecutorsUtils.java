/*
 * Wraps two JDK executors behind a lazily created singleton: a ten-thread scheduled pool for
 * plain, delayed and repeating tasks, and a single-thread executor that runs tasks one at a time
 * in submission order. Both live in static fields set by the private constructor, so getInstance
 * must run before any task method. shutdowu stops both pools and clears the singleton, so the next
 * getInstance builds fresh pools.
 */
package com.calnotec.basics.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 使用JDK自带线程池
 */
public class ExecutorsUtils {
    private static volatile ExecutorsUtils instance;
    private static ScheduledExecutorService executorService;
    private static ExecutorService pool;

    private ExecutorsUtils() {
        executorService = Executors.newScheduledThreadPool(10);
        pool = Executors.newSingleThreadExecutor();
    }

    public static ExecutorsUtils getInstance() {
        if (instance == null) {
            // Double-checked locking: because the instance field is volatile, the outer null check
            // sees either null or a fully built object without taking the lock.
            synchronized ("") {
                if (instance == null) {
                    instance = new ExecutorsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 往线程池中加任务
     *
     * @param runnable 任务
     */
    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    public void executeSingle(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * 定时任务
     *
     * @param command      任务
     * @param initialDelay 第一次的时延
     * @param period       任务执行时间间隔
     * @param unit         时间间隔单位
     */
    public void scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        executorService.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    /**
     * 定时器(延时队列)
     *
     * @param command 任务
     * @param delay   任务时延
     * @param unit    时间间隔单位
     */
    public void schedule(Runnable command, long delay, TimeUnit unit) {
        executorService.schedule(command, delay, unit);
    }

    public void shutdowu() {
        executorService.shutdown();
        pool.shutdown();
        executorService = null;
        pool = null;
        instance = null;
    }

}
