package com.accenture.msc.fragment.postbooking.daily_program;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.RequestResult;

import dialog.DialogRouter;

/**
 * Listener for the remove-activity request, holding the item or the adapter that issued it.
 */
class ActivityRequestCallback extends ErrorAwareListener<RequestResult> {
    final ActivityItem activityItem;
    final DailyActivityAdapter adapter;

    ActivityRequestCallback(ActivityItem activityItem, Class<RequestResult> model, DialogRouter router) {
        super(model, router);
        this.activityItem = activityItem;
        this.adapter = null;
    }

    /**
     * The same listener when the request comes from the adapter; the adapter's own removal
     * handling runs before the request is sent.
     */
    ActivityRequestCallback(DailyActivityAdapter adapter, Class type, DialogRouter dialogRouter) {
        super(type, dialogRouter);
        this.activityItem = null;
        this.adapter = adapter;
    }

    /**
     * A successful response is deliberately ignored; the list was already updated locally.
     */
    @Override
    public void onResponse(RequestResult requestResult) {
    }
}
