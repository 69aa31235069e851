package com.gardavik.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One place for running work on the main thread, on a shared background pool, or one task after
 * another on a single background thread.
 */
public final class ExecutorUtils {

    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static ExecutorUtils instance;

    private final Handler mainHandler;
    private final ExecutorService pool;
    private final ExecutorService single;

    private ExecutorUtils() {
        mainHandler = new Handler(Looper.getMainLooper());
        pool = Executors.newFixedThreadPool(POOL_SIZE);
        single = Executors.newSingleThreadExecutor();
    }

    public static synchronized ExecutorUtils getInstance() {
        if (instance == null) {
            instance = new ExecutorUtils();
        }
        return instance;
    }

    /**
     * Runs the runnable on the main thread after the delay.
     */
    public static void executeAfterMillis(Runnable runnable, long millis) {
        getInstance().executeOnMainDelayed(runnable, millis);
    }

    public void executeOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void executeOnMainDelayed(Runnable runnable, long millis) {
        mainHandler.postDelayed(runnable, millis);
    }

    public void executeOnPool(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * Tasks given to this executor run one at a time, in the order given.
     */
    public Executor getSingle() {
        return single;
    }
}
