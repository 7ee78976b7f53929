package app.task;

/**
 * A function to be run after a task completes.
 *
 * @param <TTaskResult>         The result type of the completed task.
 * @param <TContinuationResult> The return type of the continuation function.
 */
public interface Continuation<TTaskResult, TContinuationResult> {

    /**
     * Runs a continuation when a task completes.
     *
     * @param task The task to pass to the continuation.
     * @return The result of the continuation.
     */
    TContinuationResult continueWith(Task<TTaskResult> task);
}
