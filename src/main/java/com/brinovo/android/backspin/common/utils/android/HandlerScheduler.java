package com.brinovo.android.backspin.common.utils.android;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/**
 * Runs a task on the main thread every intervalMillis between start() and stop().
 */
public class HandlerScheduler {

    private final long intervalMillis;
    private final boolean runImmediately;
    private final Function0<?> task;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                task.invoke();
                if (running) {
                    handler.postDelayed(this, intervalMillis);
                }
            }
        }
    };

    /**
     * @param intervalMillis time between two runs, and before the first one unless runImmediately
     * @param runImmediately whether start() runs the task right away
     * @param task           the work to run
     */
    public HandlerScheduler(long intervalMillis, boolean runImmediately, Function0<?> task) {
        this.intervalMillis = intervalMillis;
        this.runImmediately = runImmediately;
        this.task = task;
    }

    /**
     * Does nothing when already running.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(runnable, runImmediately ? 0 : intervalMillis);
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(runnable);
    }

    public boolean isRunning() {
        return running;
    }
}
