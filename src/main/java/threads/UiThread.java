package threads;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread: at once when called from it, otherwise posted to it.
 */
public final class UiThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThread() {}

    public static void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
