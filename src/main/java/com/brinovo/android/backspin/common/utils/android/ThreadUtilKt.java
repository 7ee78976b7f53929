package com.brinovo.android.backspin.common.utils.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class ThreadUtilKt {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtilKt() {
    }

    /**
     * Runs the runnable right away when called on the main thread, else posts it there.
     */
    public static void postToMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
