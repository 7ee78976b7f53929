/*
 * Sends the invitation for the mates picked in InviteMatesFragment and reacts to the server's
 * answer, with the spinner handling inherited from SpinnerRequestListener.
 */
package com.accenture.msc.fragment.postbooking.personal_agenda;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.passenger.InviteSender;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.navigation.DialogHelper;

class InviteResponseListener extends SpinnerRequestListener<RequestResult> {

    final InviteMatesFragment fragment;

    InviteResponseListener(InviteMatesFragment fragment, BaseFragment activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RequestResult response) {
        // On success only the keyboard is hidden; on failure a generic error dialog with a cancel
        // button is shown.
        if(response.isSuccessRequest()) {

            fragment.hideKeyboard();

        } else {

            DialogHelper.createBuilder(fragment.getContext())
                    .setIcon(R.string.error_any_other)
                    .setCancelButton(null)
                    .showDialog();
        }
    }

    @Override
    protected boolean submit() {
        // The selection is read now, at submit time, from the fragment's adapter, which must
        // already exist.
        fragment.getPresenter().getDiningInfo().postTravelMatesAgenda(
                new InviteSender(fragment.travelMatesAdapter.getSelectedMates())
                , this);

        return  true;
    }
}
