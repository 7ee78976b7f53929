/*
 * Shows velbelia terms and conditions and books the chosen excursion when they are accepted. The
 * accept listener is a SpinnerRequestListener. Its submit builds a booking from the reservation in
 * the shared booking state and the logged account's passenger id, and sends it. onResponse or
 * onErrorResponse then handles the outcome. updateTermsState is set to true when the request is
 * sent and back to false on response, error or decline, while errors tagged 408, 409, 411 and 412
 * each pop to a chosen screen once their dialog is confirmed.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.velbelia.VelbeliaReservation;
import com.msccruises.mscforme.R;

import app.velbelia.args.VelbeliaTermsAndConditionsFragmentArgs;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.dialog.ErrorDialogHandler;
import app.fragment.TermsConditionsFragment;
import app.navigation.DialogHelper;
import app.notification.NotificationCenter;
import app.params.ParamsProvider;
import app.account.TaggedRequest;

import java.util.List;

public class VelbeliaTermsAndConditionsFragment extends TermsConditionsFragment implements ParamsProvider {
    @Override
    protected View.OnClickListener createDeclineListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VelbeliaTermsAndConditionsFragment.this.onDeclineClicked(view);
            }
        };
    }

    @Override
    protected View.OnClickListener createAcceptListener() {
        // The initializer registers the error handlers by tag when the listener is created, before
        // any click can submit.
        return new SpinnerRequestListener<RequestResult>(this) {
            {
                // Tag 408: on confirmation, pops back to the excursion list, which stays on the
                // stack.
                onError(TaggedRequest.matchesAny("408"), new ErrorDialogHandler() {
                    @Override
                    protected void onConfirmed(TaggedRequest taggedRequest) {
                        VelbeliaTermsAndConditionsFragment.this.getNavController().popBackStack(R.id.velbeliaExcursionListFragment, false);
                    }
                });
                // Tags 409 and 411 both go back one screen on confirmation.
                onError(TaggedRequest.matchesAny("409"), new ErrorDialogHandler() {
                    @Override
                    protected void onConfirmed(TaggedRequest taggedRequest) {
                        VelbeliaTermsAndConditionsFragment.this.getNavController().popBackStack();
                    }
                });
                onError(TaggedRequest.matchesAny("411"), new ErrorDialogHandler() {
                    @Override
                    protected void onConfirmed(TaggedRequest taggedRequest) {
                        VelbeliaTermsAndConditionsFragment.this.getNavController().popBackStack();
                    }
                });
                // Tag 412 replaces the standard dialog with the wrong-passcode message, then
                // returns to the card screen, which offers the passcode action.
                onError(TaggedRequest.matchesAny("412"), new ErrorDialogHandler() {
                    @Override
                    public void show(Activity activity, VolleyError errorResponse, Response.ErrorListener errorAware) {
                        DialogHelper.createBuilder(activity).setMessageText(VelbeliaTermsAndConditionsFragment.this.getString(R.string.book_wrong_passcode)).setCallback(this).show();
                    }

                    @Override
                    protected void onConfirmed(TaggedRequest taggedRequest) {
                        VelbeliaTermsAndConditionsFragment.this.getNavController().popBackStack(R.id.velbeliaCardFragment, false);
                    }
                });
            }

            @Override
            public void onResponse(RequestResult requestResult) {
                super.onResponse(requestResult);
                VelbeliaTermsAndConditionsFragment.this.updateTermsState(false);
                // On success the agenda is refreshed, focus is requested and the result is passed
                // on to the congratulations screen. A response without success shows the
                // booking-not-found message and stays here.
                if (requestResult.isSuccessRequest()) {
                    NotificationCenter.refreshPersonalAgenda();
                    FragmentUtils.requestFocusOnUiThread(VelbeliaTermsAndConditionsFragment.this);
                    VelbeliaTermsAndConditionsDirections.VelbeliaTermsToCongratulationsAction velbeliaTermsToCongratulations = VelbeliaTermsAndConditionsDirections.toCongratulations(requestResult);
                    VelbeliaTermsAndConditionsFragment.this.navigateWithDirections(velbeliaTermsToCongratulations);
                    return;
                }
                DialogHelper.createBuilder(VelbeliaTermsAndConditionsFragment.this.getContext()).setMessageRes(R.string.booking_not_found).setDismissCallback(null).show();
            }

            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                super.onErrorResponse(errorResponse);
                VelbeliaTermsAndConditionsFragment.this.updateTermsState(false);
            }

            @Override
            protected boolean submit() {
                // The booking combines the reservation chosen earlier in the flow with the logged
                // account's passenger id.
                VelbeliaReservation.VelbeliaBooking velbeliaBooking = new VelbeliaReservation.VelbeliaBooking(VelbeliaTermsAndConditionsFragment.this.getViewModel().getReservation(), MscApplication.getLoggedAccount().identity.getPassengerId());
                VelbeliaTermsAndConditionsFragment.this.getPresenter().getVelbeliaApi().bookExcursion(velbeliaBooking, this);
                // The terms state is set after the request is queued; each outcome handled above
                // sets it back to false.
                VelbeliaTermsAndConditionsFragment.this.updateTermsState(true);
                return true;
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        // The terms text arrives as HTML in the navigation arguments and is set before the base
        // setup runs.
        setTermsText(Html.fromHtml(VelbeliaTermsAndConditionsFragmentArgs.fromBundle(requireArguments()).getTermsAndConditions()));
        super.onViewCreated(view, bundle);
    }

    /**
     * Declining resets the terms state and leaves without booking.
     */
    private void onDeclineClicked(View view) {
        updateTermsState(false);
        getNavController().popBackStack();
    }

    @Override
    public void addParams(List<Object> list) {
        // Supplies the reservation's tour id as a parameter, which requires a reservation in the
        // booking state.
        list.add(getViewModel().getReservation().getTour().getId());
    }

    public VelbeliaFlowFragment.VelbeliaBookingState getViewModel() {
        return VelbeliaFlowFragment.findBookingState(this);
    }
}
