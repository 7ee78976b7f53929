/*
 * Saves the card's activity to the personal agenda. submit sends it through the daily program
 * service. A successful result shows a dialog titled with the activity name, whose positive button
 * runs the card's savedDialogListener.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.navigation.DialogHelper;

class SaveRequestListener extends SpinnerRequestListener<RequestResult> {
    final DailyActivityCardFragment fragment;

    SaveRequestListener(DailyActivityCardFragment fragment, BaseFragment data) {
        super(data);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RequestResult data) {
        super.onResponse(data);

        // A result that is not a success shows nothing here, and the card keeps its button.
        if (data.isSuccessRequest()) {
            DialogHelper.createBuilder(fragment.getContext()).setTitle(fragment.activity.getName())
                    .setMessage(R.string.daily_program_saved_msg)
                    .setPositiveListener(fragment.savedDialogListener)
                    .show();
        }
    }

    @Override
    protected boolean submit() {
        fragment.getPresenter().getDailyProgramService().addToAgenda(this, fragment.activity);
        return true;
    }
}
