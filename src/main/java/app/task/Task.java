package app.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Represents an operation which will happen at some point in the future.
 * <p/>
 * Tasks are a way of executing some operation and getting a callback when it completes. In
 * particular, this represents the value that will be returned by the operation, and allows adding
 * callbacks to be called when the operation has completed.
 *
 * @param <TResult> The result type of the Task.
 */
public class Task<TResult> {

    public interface UnobservedHandler {
    }

    /**
     * Guards every state field below; all reads and writes go through it.
     */
    private final Object lock = new Object();

    private boolean completed;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    private boolean observed;
    /**
     * Non-null until completion, when runContinuations sets it to null. Entries are only added
     * while the task is not completed.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList<>();
    private UnobservedErrorHandler unobservedHandler;

    public static final ExecutorService BACKGROUND_EXECUTOR = TaskExecutors.getBackgroundPool();
    private static final Executor INTERNAL_EXECUTOR = TaskExecutors.getDepthLimitedExecutor();
    public static final Executor DEFAULT_EXECUTOR = AndroidExecutors.uiExecutor();

    private static Task<?> NULL_RESULT = new Task<>(null);
    /**
     * Boolean.TRUE is an object, so this selects the TResult constructor and the task holds a
     * result.
     */
    private static Task<Boolean> TRUE_RESULT = new Task<>(Boolean.TRUE);
    private static Task<Boolean> FALSE_RESULT = new Task<>(Boolean.FALSE);
    /**
     * The primitive true selects the boolean constructor, so this shared task is cancelled rather
     * than holding TRUE.
     */
    private static Task<?> CANCELLED_RESULT = new Task<>(true);

    Task() {}

    private Task(TResult result) {
        trySetResult(result);
    }

    private Task(boolean cancelled) {
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    /**
     * Invokes a simple callable in a specified executor
     *
     * @param callable  simple Callable to run to get its result.
     * @param executor  Executor in which to run the callable.
     * @param <TResult> Type of Task result
     * @return Task which completes with the result of the callable when it is run
     */
    public static <TResult> Task<TResult> callAsync(final Callable<TResult> callable,
                                                    final Executor executor) {
       return callAsyncWithToken(callable, executor, null);
    }

    /**
     * Invokes a simple callable in a specified executor
     *
     * @param callable          Simple Callable to run to get its result.
     * @param executor          Executor in which to run the callable.
     * @param cancellationToken Cancellation token; currently unused.
     * @param <TResult>         Type of Task result
     * @return Task which completes with the result of the callable when it is run
     */
    public static <TResult> Task<TResult> callAsyncWithToken(final Callable<TResult> callable,
                                                             final Executor executor, CancellationToken cancellationToken) {
        // If the callable throws CancellationException, the task is cancelled; any other exception
        // sets the error. The returned task may complete before or after this method returns.
        final TaskCompletionSource<TResult> taskCompletionSource = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        taskCompletionSource.trySetResult(callable.call());
                    } catch (CancellationException e) {
                        taskCompletionSource.trySetCancelled();
                    } catch (Exception e) {
                        taskCompletionSource.trySetError(e);
                    }
                }
            });
        } catch (Exception e) {
            // Covers the executor refusing the runnable. The task then fails at once with the
            // refusal wrapped, and the callable never runs.
            taskCompletionSource.trySetError(new TaskExecutionException(e));
        }
        return taskCompletionSource.getTask();
    }

    private static <TContinuationResult, TResult> void runContinuation(
            final TaskCompletionSource<TContinuationResult> taskCompletionSource,
            final Continuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task,
            Executor executor,
            final CancellationToken cancellationToken) {

        // Same outcome mapping as callAsyncWithToken. The returned task reflects the
        // continuation's own result, not the antecedent's.
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        TContinuationResult result = continuation.continueWith(task);
                        taskCompletionSource.trySetResult(result);
                    } catch (CancellationException e) {
                        taskCompletionSource.trySetCancelled();
                    } catch (Exception e) {
                        taskCompletionSource.trySetError(e);
                    }
                }
            });
        } catch (Exception e) {
            taskCompletionSource.trySetError(new TaskExecutionException(e));
        }
    }

    // region Scheduling continuations

    /**
     * Returns a task that has failed with the given error.
     *
     * @param error     exception for the Task result.
     * @param <TResult> Task return value type
     * @return Task which has the error set.
     */
    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource<TResult> taskCompletionSource = new TaskCompletionSource<>();
        taskCompletionSource.trySetError(error);
        return taskCompletionSource.getTask();
    }

    /**
     * Creates a Task that is complete with a specified result.
     *
     * @param result    initial result of the task.
     * @param <TResult> type of the task result
     * @return Task which is complete with the given result value.
     */
    @SuppressWarnings("unchecked")
    public static <TResult> Task<TResult> forResult(TResult result) {
        // Null and Boolean results share prebuilt tasks, so equal values return the same instance.
        // This is harmless because a completed task never changes state again.
        if (result == null) {
            return (Task<TResult>) NULL_RESULT;
        }
        if (result instanceof Boolean) {
            return (Task<TResult>) ((Boolean) result ? TRUE_RESULT : FALSE_RESULT);
        }
        TaskCompletionSource<TResult> taskCompletionSource = new TaskCompletionSource<>();
        taskCompletionSource.trySetResult(result);
        return taskCompletionSource.getTask();
    }

    /**
     * Handler for exceptions in unobserved tasks.
     *
     * @return always null.
     */
    public static UnobservedHandler getUnobservedHandler() {
        return null;
    }

    /**
     * Only called from the trySet methods with the lock held, after the final state is written.
     * Registration from other threads waits until every wrapper has been dispatched.
     */
    private void runContinuations() {
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.continueWith(this);
                } catch (RuntimeException e) {
                    // The first throwing continuation stops the loop and propagates out of the
                    // trySet call that completed the task.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            continuations = null;
        }
    }

    /**
     * Adds a continuation that runs on the internal depth-limited executor when this task completes.
     *
     * @param continuation          continuation to run after this task.
     * @param <TContinuationResult> result type of the continuation function.
     * @return Task completed with the result of the continuation function
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation) {
        // The depth-limited executor may run the continuation inline on the thread that completes
        // this task.
        return continueWithExecutor(continuation, INTERNAL_EXECUTOR, null);
    }

    /**
     * Adds a continuation that runs on the given executor when this task completes.
     *
     * @param continuation          continuation to run after this task.
     * @param executor              Executor to run the continuation on.
     * @param cancellationToken     Cancellation token; currently unused.
     * @param <TContinuationResult> result type of the continuation function.
     * @return Task completed with the result of the continuation function.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithExecutor(
            final Continuation<TResult, TContinuationResult> continuation,
            final Executor executor,
            final CancellationToken cancellationToken) {

        boolean completed;

        final TaskCompletionSource<TContinuationResult> taskCompletionSource =
                new TaskCompletionSource<>();

        // The completed check and the add share one lock hold. A completion therefore cannot fall
        // between them, so each continuation runs exactly once.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void continueWith(Task<TResult> task) {
                        runContinuation(taskCompletionSource, continuation, task, executor, null);
                        return null;
                    }
                });
            }
        }

        // Already completed: the continuation is dispatched now, outside the lock.
        if (completed) {
            runContinuation(taskCompletionSource, continuation, this, executor, cancellationToken);
        }
        return taskCompletionSource.getTask();
    }

    // endregion

    // region Accessor methods for getting the internal state of the task

    /**
     * @return exception of the task if one was set.
     */
    public Exception getError() {
        // Reading a non-null error marks the task observed.
        synchronized (lock) {
            if (error != null) {
                observed = true;
                if (unobservedHandler != null) {
                    unobservedHandler.handle();
                    unobservedHandler = null;
                }
            }

            return error;
        }
    }

    /**
     * @return result of the task if one was set, and null otherwise.
     */
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * @return whether the task has been marked as cancelled
     */
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * @return whether the task is completed.
     */
    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * @return whether the task has had an exception set on it.
     */
    public boolean isFaulted() {
        // Goes through getError, so asking whether the task is faulted also marks the error
        // observed.
        synchronized (lock) {
            return getError() != null;
        }
    }

    // endregion

    // region Internal APIs for setting results

    boolean trySetCancelled() {
        // The first completion wins. Every later trySet call returns false and changes nothing.
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    boolean trySetError(Exception error) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.error = error;
            // Cleared before continuations run, so a continuation that reads getError marks the
            // error observed.
            observed = false;
            lock.notifyAll();
            runContinuations();
            if (!observed) {
                getUnobservedHandler();
            }
            return true;
        }
    }

    boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.result = result;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }
}
