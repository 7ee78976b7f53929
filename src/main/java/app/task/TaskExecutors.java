/*
 * Creates the executors that tasks run on, once, when the class initializes: a background pool
 * picked by runtime, a single-thread scheduler and a depth-limited executor. The depth-limited
 * executor runs each command inline on the calling thread while a per-thread nesting counter stays
 * at 15 or less. Past that it hands the command to the background pool, which bounds stack growth
 * from chained continuations. Callers reach both through static getters backed by the INSTANCE
 * singleton.
 */
package app.task;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Executors used by tasks.
 */
final class TaskExecutors {

    private final ExecutorService backgroundPool;
    private final ScheduledExecutorService scheduler;
    private final Executor depthLimitedExecutor;

    private TaskExecutors() {
        // On Android the pool comes from AndroidExecutors; elsewhere a cached pool creates threads
        // on demand and reuses idle ones.
        backgroundPool = !isAndroidRuntime()
                ? Executors.newCachedThreadPool()
                : AndroidExecutors.newBackgroundPool();

        scheduler = Executors.newSingleThreadScheduledExecutor();

        depthLimitedExecutor = new DepthLimitedExecutor();
    }

    public static ExecutorService getBackgroundPool() {
        return INSTANCE.backgroundPool;
    }

    static Executor getDepthLimitedExecutor() {
        return INSTANCE.depthLimitedExecutor;
    }

    /** For executing Task continuations to avoid deep, recursive chains of callbacks. */
    private static class DepthLimitedExecutor implements Executor {

        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        @Override
        public void execute(final Runnable command) {
            int currentDepth = incrementDepth();
            try {
                // The counter includes this call, so the first execute on a thread sees 1, nested
                // calls up to 15 run inline and the 16th is queued.
                if (currentDepth <= 15) {
                    command.run();
                } else {
                    getBackgroundPool().execute(command);
                }
            } finally {
                // Runs even if the command throws, which keeps the count balanced.
                decrementDepth();
            }
        }

        private int incrementDepth() {
            Integer depth = this.depth.get();
            if (depth == null) {
                depth = 0;
            }
            depth += 1;
            this.depth.set(depth);
            return depth;
        }

        private int decrementDepth() {
            Integer depth = this.depth.get();
            if (depth == null) {
                depth = 0;
            }
            depth -= 1;
            // Removing the entry at zero leaves no value behind on long-lived pool threads.
            if (depth == 0) {
                this.depth.remove();
            } else {
                this.depth.set(depth);
            }
            return depth;
        }
    }

    private static boolean isAndroidRuntime() {
        String javaRuntimeName = System.getProperty("java.runtime.name");
        if (javaRuntimeName == null) {
            return false;
        }

        // The runtime name contains "android" when running on Android.
        String lowerCase = javaRuntimeName.toLowerCase(Locale.US);
        return lowerCase.contains("android");
    }

    private static final TaskExecutors INSTANCE = new TaskExecutors();
}
