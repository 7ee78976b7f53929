/*
 * Collects the results of a fixed number of tasks, one slot per index, and calls onAllCompleted
 * once every slot has been filled. TaskResponseListener is the side that Volley calls: each
 * success writes its response into that listener's own index, while errors follow the
 * ErrorAwareListener path and leave the slot empty. Subclasses read the stored values with
 * getResult inside onAllCompleted.
 */
package com.accenture.base.util;

public abstract class TaskAggregator {
    private final Object[] results;
    private int completedCount;
    private boolean completed;

    public TaskAggregator(int numTasks) {
        this.results = new Object[numTasks];
    }

    public final void setResult(int index, Object response) {
        // A repeat for an index is logged and dropped before all tasks complete, and throws after
        // they have.
        if (results[index] != null) {
            if (completed) {
                throw new RuntimeException("Already completed index " + index);
            } else {
                Logger2.debugWithTag("TaskAggregator", "Error: Already completed index " + index);
                return;
            }
        }

        results[index] = response;

        Logger2.warnWithTag("TaskAggregator", "Completed index " + index);
        // A repeat for the same index is not counted, and onAllCompleted runs only once. An index
        // outside 0..numTasks-1 throws ArrayIndexOutOfBoundsException.
        if (++completedCount >= results.length && !completed) {
            completed = true;
            Logger2.warnWithTag("TaskAggregator", "count [" + completedCount + "] total [" + results.length + "]");
            onAllCompleted();
        }
    }

    protected abstract void onAllCompleted();

    protected final <T> T getResult(int index) {
        // Unchecked cast, so the caller must request the type that the task at this index stored.
        return (T) results[index];
    }

    public static class TaskResponseListener<T> extends ErrorAwareListener<T> {
        private final int index;
        private final TaskAggregator aggregator;

        public TaskResponseListener(TaskAggregator aggregator, int index) {
            this(aggregator.getClass(), aggregator, index);
        }

        public TaskResponseListener(Class<?> clazz, TaskAggregator aggregator, int index) {
            super(clazz);
            this.aggregator = aggregator;
            this.index = index;

        }

        @Override
        public void onResponse(T response) {
            Logger2.info("Task " + index + "/" + aggregator.results.length + ": Completed");
            aggregator.setResult(index, response);
        }
    }
}
