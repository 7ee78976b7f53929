/*
 * Terms screen that sends the wellness reservation when the user accepts. Accepting builds the
 * send payload from the booking state, marks the terms as busy and waits. Success refreshes the
 * personal agenda and opens the congratulation screen; an unsuccessful result shows a generic
 * error. On a 406, the IDs in the error payload are merged into the already-booked IDs, matching
 * reservation lines are marked booked and the others lose their date, then the app returns to date
 * selection. On a 412, a wrong-passcode message leads back to the treatment card, and declining
 * simply pops back.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.wellness.PassengerReservation;
import com.accenture.msc.model.wellness.WellnessReservation;
import com.msccruises.mscforme.R;

import app.dialog.ErrorDialogHandler;
import app.fragment.TermsConditionsFragment;
import app.navigation.DialogHelper;
import app.notification.NotificationCenter;
import app.account.TaggedRequest;

import app.params.ParamsProvider;

import com.android.volley.VolleyError;
import com.android.volley.Response;


import java.util.List;

/**
 * terms and conditions screen of a wellness reservation
 */
public class WellnessTermsAndConditionsFragment extends TermsConditionsFragment  implements ParamsProvider {

    private void onContinueClicked(View view) {
        getNavController().popBackStack();
    }

    /**
     * Expects the request payload to be an array of passenger ID strings. On the merging path it
     * appends them after the stored IDs, so stored {a, b} and payload {c} become {a, b, c}, and no
     * duplicates are removed.
     */
    private void markPassengersBooked(TaggedRequest request) {
        //already booked passengers
        if(getViewModel().getSelectedOptions() != null && request.getPayload() instanceof String[]) {
            String[] current = (String[]) request.getPayload();

            String[] updated = new String[getViewModel().getSelectedOptions().length + current.length];

            for (int i = 0; i < getViewModel().getSelectedOptions().length; i++) {
                updated[i] = getViewModel().getSelectedOptions()[i];
            }

            for (int i = 0; i < current.length; i++) {
                updated[getViewModel().getSelectedOptions().length + i] = current[i];
            }

            getViewModel().setSelectedOptions(updated);
        }else{
            // Reached when no IDs are stored yet or the payload is not a String array; the payload
            // is then cast and stored as the whole list.
            getViewModel().setSelectedOptions((String[])request.getPayload());
        }

        // Reservations already recorded as booked are kept, and each newly matched one is appended
        // only once because of the contains check.
        List<PassengerReservation> bookedPassengerReservations = getViewModel().getPassengerReservations();

        //mark the booked passengers
        for (PassengerReservation res : getViewModel().getReservation().getReservationList()) {

            // Stops at the first matching ID, so each reservation line is marked at most once per
            // pass.
            for (String id : getViewModel().getSelectedOptions()) {

                if (res.getPassenger().getPassengerId().equals(id)) {
                    res.setBooked(true);
                    if (!bookedPassengerReservations.contains(res)) {
                        bookedPassengerReservations.add(res);
                    }
                    break;
                }
            }
            // Lines not marked booked, now or earlier, lose their date, so they need a new date
            // after the return to date selection.
            if (!res.isBooked()) {
                res.setDate(null);
            }
        }
        getViewModel().setPassengerReservations(bookedPassengerReservations);

    }

    public WellnessBookingFragment.WellnessBookingState getViewModel() {
        return WellnessBookingFragment.findBookingState(this);
    }

    @Override
    protected View.OnClickListener createDeclineListener() {
        return this::onContinueClicked;
    }

    @Override
    protected View.OnClickListener createAcceptListener() {
        // The instance initializer registers both tagged error handlers on the listener before it
        // is returned.
        return new SpinnerRequestListener<RequestResult>(this) {
            {
                onError(TaggedRequest.matchesAny("406"), new ErrorDialogHandler() {
                    @Override
                    protected void onConfirmed(TaggedRequest request) {
                        markPassengersBooked(request);
                        // Popping with inclusive set to false leaves the date-selection screen on
                        // top.
                        getNavController()
                                .popBackStack(R.id.wellnessDateSelectionFragment, false);
                    }
                });
                onError(TaggedRequest.matchesAny("412"), new ErrorDialogHandler() {
                    @Override
                    public void show(Activity context, VolleyError error, Response.ErrorListener errorAware) {
                        // Overrides show so that the wrong-passcode text replaces the server
                        // message; this handler is passed to the OK button.
                        DialogHelper
                                .createBuilder(context)
                                .setMessage(WellnessTermsAndConditionsFragment.this.getString(R.string.book_wrong_passcode))
                                .setOkButton(this)
                                .showDialog();
                    }

                    @Override
                    protected void onConfirmed(TaggedRequest request) {
                        getNavController()
                                .popBackStack(R.id.wellnessTreatmentCardFragment, false);
                    }
                });
            }
            @Override
            public void onResponse(RequestResult requestResult) {
                super.onResponse(requestResult);
                // The busy state is cleared on every response, successful or not, and again in
                // onErrorResponse.
                updateTermsState(false);

                if (requestResult != null && requestResult.isSuccessRequest()) {
                    NotificationCenter.refreshPersonalAgenda();

                    WellnessTermsAndConditionsDirections.ActionToReservationCongratulation action =
                            WellnessTermsAndConditionsDirections
                                    .toReservationCongratulation(requestResult);
                    navigateWithDirections(action);
                }

                else{
                    DialogHelper
                            .createBuilder(WellnessTermsAndConditionsFragment.this.getContext())
                            .setIcon(R.string.error_any_other)
                            .setCancelButton(null)
                            .showDialog();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                updateTermsState(false);
            }

            @Override
            protected boolean submit() {
                getPresenter()
                        .getWellnessService()
                        .sendReservation( WellnessReservation.ReservationWellnessSend.create(getViewModel().getReservation()), this);
                // The terms are marked busy right after the send is issued; both the response and
                // the error path clear it.
                updateTermsState(true);
                return true;
            }
        };
    }

    @Override
    public void addParams(List<Object> params) {
        params.add(getViewModel().getTreatment().getId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final WellnessTermsAndConditionsFragmentArgs wellnessTermsAndConditionsFragmentArgs =
                WellnessTermsAndConditionsFragmentArgs.fromBundle(requireArguments());

        // Converts the HTML string built on the purchase screen back into styled text, and does so
        // before super.onViewCreated runs.
        setTermsText(Html.fromHtml(wellnessTermsAndConditionsFragmentArgs.getTermsAndConditions()));

        super.onViewCreated(view, savedInstanceState);

    }
}
