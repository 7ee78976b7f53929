/*
 * Removes one agenda activity on the server and then closes the card. submit sends the request
 * through the activity service with this listener as callback. onResponse dismisses the
 * confirmation dialog and drops the cached programs whatever the result; only on success does it
 * go back.
 */
package com.accenture.msc.fragment.postbooking.personal_agenda;

import app.navigation.FragmentHelper;
import android.content.DialogInterface;
import android.view.View;

import app.common.BaseFragment;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.dailyProgram.DailyActivity;

class RemoveActivityListener extends SpinnerRequestListener<RequestResult> {
    final PersonalAgendaActivityFragment fragment;
    final DailyActivity activity;
    final DialogInterface dialog;

    /**
     * parent drives the spinner, while fragment supplies AgendaData, the presenter and the view.
     * The shown caller passes the same fragment for both.
     */
    RemoveActivityListener(PersonalAgendaActivityFragment fragment, BaseFragment parent, DailyActivity activity, DialogInterface dialog) {
        super(parent);
        this.fragment = fragment;
        this.activity = activity;
        this.dialog = dialog;
    }

    private void navigateBackDelayed() {
        FragmentHelper.goBack(fragment);
    }

    @Override
    public void onResponse(RequestResult body) {
        dialog.dismiss();
        fragment.getAgendaData().setPrograms(null);
        if(body.isSuccessRequest()) {
            // Goes back after 250 ms, only while the fragment's view still exists.
            View view = fragment.getView();
            if (view != null) {
                view.postDelayed(this::navigateBackDelayed, 250L);
            }
        }
        super.onResponse(body);
    }

    @Override
    protected boolean submit() {
        fragment.getPresenter().getActivityService().removeActivity(this, activity);
        return true;
    }
}
