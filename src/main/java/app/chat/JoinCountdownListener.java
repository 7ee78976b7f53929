/*
 * A TaskAggregator, sized to the number of rooms being joined, that answers TRUE to its callback
 * once the aggregator reports that all tasks completed.
 */
package app.chat;

import com.accenture.base.util.TaskAggregator;

import com.android.volley.Response;

class JoinCountdownListener extends TaskAggregator {

    final Response.Listener<Boolean> callback;

    JoinCountdownListener(int tasksNo, Response.Listener<Boolean> callback) {
        super(tasksNo);
        this.callback = callback;
    }

    @Override
    protected void onAllCompleted() {
        callback.onResponse(Boolean.TRUE);
    }
}
