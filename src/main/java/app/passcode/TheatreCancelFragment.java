/*
 * Cancels a theatre reservation after the booking's PIN is confirmed. ofShow stores the show's PIN
 * as the expected passcode, and a valid entry opens a confirmation dialog whose positive button
 * sends cancelTicket with the show's ticket number. On success the show loses its ticket number,
 * is flagged for refresh, and the screen goes back after a short delay. On failure a generic
 * warning is shown and the screen stays.
 */
package app.passcode;

import android.content.DialogInterface;
import android.os.Handler;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;
import com.accenture.msc.model.theatreShow.TheatreShows;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;

public class TheatreCancelFragment extends VerifyPassCodeFragment {

    /**
     * Set only by ofShow and read when the user confirms the cancellation.
     */
    TheatreShows.TheatreShow mTheatreShow;

    private void cancelReservation(TheatreShows.TheatreShow theatreShow) {
        final TheatreShows.TheatreShow finalTheatreShow = theatreShow;
        new SpinnerRequestListener<Boolean>(this) {
            @Override
            public void onResponse(Boolean success) {
                super.onResponse(success);
                if (success) {
                    // The show object passed to ofShow is changed in place, so any holder of that
                    // reference sees the cancellation.
                    finalTheatreShow.setTicketNumber(null);
                    finalTheatreShow.setRefreshFromCancelled(true);
                    KeyboardUtils.hideKeyboard(getActivity());
                    // The close runs 250 ms later on the looper of the thread delivering the
                    // response.
                    new Handler().postDelayed(() -> closeAfterCancel(), 250);
                } else {
                    DialogHelper.createBuilder(getContext())
                            .setTitle(R.string.alert_warning_title)
                            .setMessageText(TheatreCancelFragment.this.getString(R.string.error_any_other))
                            .setPositiveAction(null)
                            .show();
                }
            }

            private void closeAfterCancel() {
                FragmentUtils.requestFocusOnUiThread(TheatreCancelFragment.this);
                hideKeyboard();
                // The fragment may be detached by the time the delayed close runs, so the activity
                // is checked first.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            protected boolean submit() {
                // The ticket number is read here, before the success branch clears it.
                getPresenter().getTheatreService().cancelTicket(finalTheatreShow.getTicketNumber(), this);
                return true;
            }
        }.start();
    }

    // --------------------------------------------------------------------------
    // region creators

    public static TheatreCancelFragment ofShow(TheatreShows.TheatreShow show) {
        TheatreCancelFragment result = new TheatreCancelFragment();
        result.savedPasscode = show.getPin();
        result.mTheatreShow = show;
        return result;
    }

    // endregion

    // ------------------------------------------------------------------------
    // region protected

    @Override
    protected void onPasscodeValid(String pin) {
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.requestFocusOnUiThread(TheatreCancelFragment.this);
        DialogHelper.createBuilder(getContext())
                .setTitle(R.string.settings_info)
                .setMessageText(getString(R.string.cancel_theatre_reservation))
                .setNegativeAction((dialog, which) -> dismissCancelDialog(dialog, which))
                .setPositiveAction((dialog, which) -> confirmCancel(dialog, which))
                .show();
    }

    /**
     * Declining closes the dialog, hides the keyboard and leaves the user on this screen.
     */
    private void dismissCancelDialog(DialogInterface d, int w) {
        d.dismiss();
        FragmentUtils.requestFocusOnUiThread(this);
        hideKeyboard();
    }

    private void confirmCancel(DialogInterface d, int w) {
        cancelReservation(mTheatreShow);
    }

    // endregion
}
