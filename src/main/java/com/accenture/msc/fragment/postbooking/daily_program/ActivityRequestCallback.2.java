package com.accenture.msc.fragment.postbooking.daily_program;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.RequestResult;

import dialog.DialogRouter;

class ActivityRequestCallback extends ErrorAwareListener<RequestResult> {
    final DailyActivityAdapter adapter;

    ActivityRequestCallback(DailyActivityAdapter adapter, Class type, DialogRouter dialogRouter) {
        super(type, dialogRouter);
        this.adapter = adapter;
    }

    /**
     * Nothing to do on a response; the adapter's own removal handling runs before the request is
     * sent.
     */
    @Override public void onResponse(RequestResult response) {
        // do nothing
    }
}
