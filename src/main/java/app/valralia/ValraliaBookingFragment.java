/*
 * Shows the terms for a Valralia booking and, on accept, sends the reservations from the shared
 * booking state to the theatre service. One anonymous listener is both the accept click handler
 * and the response listener. Its submit starts the request and sets the terms state to busy, and
 * both onResponse and onErrorResponse clear that state. A successful result refreshes the personal
 * agenda and opens the congratulations screen, and a result that reports failure shows a generic
 * error. Errors matched by the tag "2" list the passengers who are already booked, then return to
 * guest selection.
 */
package app.valralia;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;

import app.account.TaggedRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.dialog.ErrorDialogHandler;
import app.fragment.TermsConditionsFragment;
import app.navigation.DialogHelper;
import app.notification.NotificationCenter;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

public class ValraliaBookingFragment extends TermsConditionsFragment {

    private final SpinnerRequestListener<RequestResult> bookingListener = new SpinnerRequestListener<RequestResult>(ValraliaBookingFragment.this) {

        {
            // Passengers that already hold a booking are listed, then the guest selection is shown again
            onError(TaggedRequest.matchesAny("2"),
                    new ErrorDialogHandler() {

                        @Override
                        protected void onConfirmed(TaggedRequest taggedRequest) {
                            // Focus is requested on the UI thread before the fragment is replaced
                            // by a fresh guest selection screen, so the guests can be picked
                            // again.
                            FragmentUtils.requestFocusOnUiThread(ValraliaBookingFragment.this);
                            FragmentUtils.navigateAnimated(ValraliaBookingFragment.this, ValraliaGuestSelectionFragment.newInstance());
                        }

                        @Override
                        public void show(Activity activity,
                                                    VolleyError errorResponse,
                                                    Response.ErrorListener errorAware) {
                            // The {passengers} placeholder in the localized warning is replaced by
                            // the names from buildPassengerNames, and the handler itself is passed
                            // as the dialog's button listener.
                            DialogHelper.createBuilder(activity)
                                    .setMessage(getString(R.string.valralia_warning_passengers_already_booked).replace("{passengers}", buildPassengerNames((TaggedRequest) errorResponse)))
                                    .setButtonListener(this)
                                    .show();
                        }
                    });
        }

        @Override
        public void onResponse(RequestResult response) {
            super.onResponse(response);
            // The busy state set in submit is cleared before the result is checked, so it is
            // released on success and on failure alike.
            updateTermsState(false);
            // A response that arrives but reports no success is not an error response, so it gets
            // the generic dialog in the else branch instead of any registered error handler.
            if (response.isSuccessRequest()) {
                NotificationCenter.refreshPersonalAgenda();

                FragmentUtils.navigateAnimated(
                        ValraliaBookingFragment.this,
                        ValraliaCongratulationsFragment.newInstance(response));
            } else
                DialogHelper.createBuilder(getContext())
                        .setMessage(getString(R.string.error_any_other))
                        .setButtonListener(this::dismissDialog)
                        .show();
        }

        // Has the dialog button listener signature so it can be passed as a method reference, and
        // it only closes the dialog.
        private void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        @Override
        public void onErrorResponse(VolleyError errorResponse) {
            super.onErrorResponse(errorResponse);
            // Error responses also clear the busy state that submit set.
            updateTermsState(false);
        }

        @Override
        protected boolean submit() {
            // The reservations are read from the shared booking state at the moment of accepting,
            // not when the fragment was built.
            getPresenter().getTheatreService().bookValralia(this, getValraliaController().getReservations());
            updateTermsState(true);
            return true;
        }
    };

    private ValraliaBookingMasterFragment.BookingState getValraliaController() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    /**
     * Joins the nicknames of the reserved passengers whose ids are carried in the error payload.
     */
    private String buildPassengerNames(TaggedRequest errorResponse) {
        // The result stays empty if the payload is not a String array. Names follow the
        // reservation order, each with a leading space and a comma before every name after the
        // first. Example: reservations A (id 1) then B (id 2) with payload {"2","1"} give " A, B".
        String names = "";

        if (errorResponse.getPayload() instanceof String[]) {
            String[] passengerIds = (String[]) errorResponse.getPayload();

            for (ValraliaReservations.Reservation reservation : getValraliaController().getReservations().getChildren())
                for (String passengerId : passengerIds) {
                    if (passengerId.equals(reservation.getPassenger().getPassenger().getPassengerId())) {
                        if (!names.isEmpty()) {
                            names = names.concat(",");
                        }
                        names = names.concat(" ").concat(reservation.getPassenger().getPassenger().getNickName());
                        // Stops at the first matching id, so a passenger whose id appears twice in
                        // the payload is named once.
                        break;
                    }
                }
        }
        return names;
    }

    public static ValraliaBookingFragment newInstance(Spanned terms) {
        ValraliaBookingFragment fragment = new ValraliaBookingFragment();
        // The terms are kept on the instance through setTermsText before the fragment is shown.
        fragment.setTermsText(terms);
        return fragment;
    }

    @Override
    protected View.OnClickListener createAcceptListener() {
        // The accept button submits through bookingListener.
        return bookingListener;
    }
}
