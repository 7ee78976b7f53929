/*
 * Calls onTick on the main thread every intervalMillis until paused or stopped. start begins
 * ticking unless stop has been called; pause halts ticking but lets a later start continue, while
 * stop blocks start until resume clears the paused flag.
 */
package com.accenture.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class RepeatingTimer {
    private final long intervalMillis;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (running) {
                onTick();
                // The next tick is scheduled from the previous message's due time, not from now,
                // so slow ticks do not add drift: with interval 1000 and a due time of 5000, the
                // next is 6000 even if this tick ran at 5030.
                this.sendMessageAtTime(this.obtainMessage(1), msg.getWhen() + intervalMillis);
            }
        }
    };

    private volatile boolean running = false;
    private volatile boolean paused = false;

    protected RepeatingTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    protected abstract void onTick();

    public boolean isRunning() {
        return running;
    }

    public final void stop() {
        handler.removeMessages(1);
        running = false;
        paused = true;
    }

    public final void resume() {
        paused = false;
        start();
    }

    public final void start() {
        if (!paused) {
            if (!running) {
                running = true;
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    public final void pause() {
        handler.removeMessages(1);
        running = false;
    }
}
