package app.chat;

import com.accenture.base.util.TaskAggregator;

import j4.p_2;

/**
 * Sized to the number of tasks. It reports TRUE once all of them are completed and never reports
 * FALSE.
 */
class JoinCountdownListener extends TaskAggregator {

    final p_2.b_2<Boolean> callback;

    JoinCountdownListener(int tasksNo, p_2.b_2<Boolean> callback) {
        super(tasksNo);
        this.callback = callback;
    }

    @Override
    protected void onAllCompleted() {
        callback.onResponse(Boolean.TRUE);
    }
}
