package com.accenture.msc.fragment.postbooking.daily_program;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.RequestResult;

import dialog.DialogRouter;

/**
 * Listener for the remove-activity request, holding the item that issued it.
 */
class ActivityRequestCallback extends ErrorAwareListener<RequestResult> {
    final ActivityItem activityItem;

    ActivityRequestCallback(ActivityItem activityItem, Class<RequestResult> model, DialogRouter router) {
        super(model, router);
        this.activityItem = activityItem;
    }

    /**
     * A successful response is deliberately ignored; the list was already updated locally.
     */
    @Override
    public void onResponse(RequestResult requestResult) {
    }
}
