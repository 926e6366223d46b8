/*
 * Bundles the executors the app posts work to: a single-thread disk executor that runs tasks one
 * at a time in submission order, a fixed pool of three network threads, and a main-thread
 * executor. Callers pick one through its getter and submit Runnables; the no-argument constructor
 * creates a fresh set each time it is called.
 */
package com.cyravio.premium.sync;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    AppExecutors(
            Executor diskIO,
            Executor networkIO,
            Executor mainThread,
            Executor computation) {

        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    // The forms the Kotlin callers use; background work goes to diskIO.
    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor background() {
        return diskIO;
    }

    public AppExecutors() {
        this(
                Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor(),
                Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1));
    }

    /**
     * Posts each Runnable to a Handler on the main Looper, so execute returns at once and the task
     * runs later on the UI thread, even when called from that thread.
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {

            handler.post(runnable);
        }
    }
}
