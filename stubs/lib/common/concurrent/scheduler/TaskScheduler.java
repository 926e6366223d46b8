package lib.common.concurrent.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/** Stand-in for the app's shared delayed scheduler: runs each task on the main thread after its delay. */
public final class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Runnable task, long delay, TimeUnit unit) {
        new Handler(Looper.getMainLooper()).postDelayed(task, unit.toMillis(delay));
    }
}
