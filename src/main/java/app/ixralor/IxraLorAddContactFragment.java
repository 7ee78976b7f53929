/*
 * Sends a contact request for a passenger identified by a QR token and waits for the other side to
 * answer. The add button sends a REQUEST, then starts polling and shows a waiting dialog that
 * cannot be cancelled. Each polling tick submits a POLLING request, and its result arrives in
 * statusListener. A PENDING status schedules another tick; any other status closes the waiting
 * dialog and shows the pairing result. The dialog field also marks that a wait is in progress,
 * because statusListener ignores responses while it is null.
 */
package app.ixralor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.features.FriendsLocatorDialogs;
import app.fragment.FflContactFragment;
import app.navigation.DialogHelper;
import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.IxraLor.AddContactRequest;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.msccruises.mscforme.R;
import dialog.ActivityHandler;
import dialog.ErrorMatcher;

public class IxraLorAddContactFragment extends FflContactFragment {

    /**
     * Created in onViewCreated and passed to every POLLING request.
     */
    private ErrorAwareListener<FFLPassenger> statusListener;
    /**
     * Set when the waiting dialog is shown, and cleared when the user cancels or a polling error
     * arrives.
     */
    private AlertDialog dialog;


    /**
     * =========================================================================
     * Androidlisteners
     * =========================================================================
     */
    private void onCancelClick(View v) {
        hideKeyboard();
        app.navigation.FragmentHelper.goBack(this);
    }


    /**
     * =========================================================================
     * Builder
     * =========================================================================
     */
    public static IxraLorAddContactFragment newInstance(FFLPassenger passenger) {
        IxraLorAddContactFragment fragment = new IxraLorAddContactFragment();
        // passenger is a field of the base class and is set directly.
        fragment.passenger = passenger;
        return fragment;
    }


    /**
     * =========================================================================
     * Helpers
     * =========================================================================
     */
    @Override
    protected View.OnClickListener getAddButtonListener() {
        // The returned spinner listener is itself the OnClickListener; its submit sends the
        // REQUEST using the passenger's QR token.
        return new SpinnerRequestListener<RequestResult>(this) {
            @Override
            protected boolean submit() {
                AddContactRequest friend = new AddContactRequest(passenger.getQrCodeTokenValue(), AddContactRequest.State.REQUEST);
                getPresenter().getIxraLorService().sendContactRequest(friend, this);
                return true;
            }


            @Override
            public void onResponse(RequestResult result) {
                super.onResponse(result);
                // statusListener drops responses while dialog is null, so poll results count only
                // once the dialog below has been assigned.
                schedulePolling();
                dialog = DialogHelper.createBuilder(getContext())
                                     .setTitleText(getString(R.string.friends_family_locator_title))
                                     .setMessageText(getString(R.string.friends_family_locator_please_wait_contact))
                                     .setCancelable(false)
                                     .setNegativeListener((di, which) -> {
                                         // Cancel sends a CANCEL without leaving the screen
                                         // (false), rebinds the cancel button and clears the
                                         // dialog, so any later polling responses are ignored.
                                         onCancelRequested(false);
                                         bindCancelButton();
                                         di.dismiss();
                                         dialog = null;
                                     }).hidePositiveButton().show();
            }
        };
    }


    @Override
    protected void onPollingTick() {
        // Each tick asks for the current status with the same QR token in POLLING state, and the
        // answer goes to statusListener.
        getPresenter().getIxraLorService().submitContactRequest(new AddContactRequest(passenger.getQrCodeTokenValue(), AddContactRequest.State.POLLING), statusListener);
    }


    @Override
    protected void onCancelRequested(boolean finishOnSuccess) {
        new SpinnerRequestListener<RequestResult>(this) {
            @Override
            protected boolean submit() {
                AddContactRequest friend = new AddContactRequest(passenger.getQrCodeTokenValue(), AddContactRequest.State.CANCEL);
                getPresenter().getIxraLorService().sendContactRequest(friend, this);
                return true;
            }


            @Override
            public void onResponse(RequestResult result) {
                super.onResponse(result);
                FragmentUtils.requestFocusOnUiThread(IxraLorAddContactFragment.this);
                if (finishOnSuccess) {
                    hideKeyboard();
                    app.navigation.FragmentHelper.goBack(IxraLorAddContactFragment.this);
                } else {
                    FriendsLocatorDialogs.buildPairingDialog(IxraLorAddContactFragment.this, FFLPassenger.AddContactStatus.REJECTED, (di, which) -> {
                        di.dismiss();
                        scheduleDelayedRefresh();
                    });
                }
            }
        }.start();
    }


    /**
     * ====================================================================================================================
     * Lifecycle methods
     * ====================================================================================================================
     */

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusListener = new ErrorAwareListener<FFLPassenger>(this) {
            @Override
            public void onResponse(FFLPassenger response) {
                // Skips the response when no wait is open, when the body or its status is missing,
                // or when the fragment is detached; a skip schedules no further poll, which ends
                // the loop.
                if (dialog == null || response == null || response.getStatus() == null || !isAdded()) {
                    return;
                }
                Logger2.warnWithTag("FFLAdd", "Add passenger response: " + response.getStatus());
                // Only PENDING keeps polling; any other status stops the loop, because no further
                // tick is scheduled.
                switch (response.getStatus()) {
                    case PENDING:
                        schedulePolling();
                        break;
                    default:
                        // The waiting dialog is closed and the pairing dialog for the final status
                        // takes its place.
                        dialog.dismiss();
                        FriendsLocatorDialogs.buildPairingDialog(IxraLorAddContactFragment.this, response.getStatus(),
                                                                 (dialog, which) -> onCloseDialog(response, dialog));
                }
            }


            private void onCloseDialog(FFLPassenger response, DialogInterface dialog) {
                dialog.dismiss();
                FragmentUtils.requestFocusOnUiThread(IxraLorAddContactFragment.this);
                // After the result dialog closes, CONFIRMED and REJECTED move on to the watch
                // list; any other final status keeps the user on this screen with the keyboard
                // hidden.
                switch (response.getStatus()) {
                    case CONFIRMED:
                    case REJECTED:
                        FragmentUtils.navigateAnimated(IxraLorAddContactFragment.this, WatchListFragment.newInstance());
                        break;

                    default:
                        hideKeyboard();
                }

            }


            @Override
            public void onError(ErrorMatcher spiceException, ActivityHandler activityHandler) {
                // On a polling error the waiting dialog is closed and cleared before the base
                // class handles the error, so responses still in flight are ignored.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                super.onError(spiceException, activityHandler);
            }
        };
        view.findViewById(R.id.title_text).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(v));
    }

}
