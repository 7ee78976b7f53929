/*
 * On each timer tick, calls onExpired() once more than intervalMillis (default 300000) of uptime
 * has passed since the last markRefreshed(). Because the check stays true, it fires again on every
 * tick until markRefreshed() is called.
 */
package com.accenture.msc.connectivity.listeners;

import android.os.SystemClock;

import com.accenture.base.util.RepeatingTimer;

public abstract class PeriodicRefreshTask extends RepeatingTimer {
    private long intervalMillis;
    /**
     * Static, so all instances share one refresh time.
     */
    private static long lastRefresh = SystemClock.uptimeMillis();

    protected PeriodicRefreshTask() {
        // five minutes
        this(300000L);
    }

    protected PeriodicRefreshTask(long intervalMillis) {
        super(1000);
        this.intervalMillis = intervalMillis;
    }

    protected abstract void onExpired();

    @Override
    protected final void onTick() {
        if (SystemClock.uptimeMillis() - lastRefresh > intervalMillis) {
            onExpired();
        }
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public final void markRefreshed() {
        lastRefresh = SystemClock.uptimeMillis();
    }
}
