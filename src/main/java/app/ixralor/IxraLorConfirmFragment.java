/*
 * Lets the user accept or refuse an incoming contact request from a passenger. Once the view is
 * created it polls pending contact requests. statusListener reads the first entry's status, keeps
 * polling while the status is missing or PENDING, and otherwise stops polling and shows the
 * matching pairing dialog. Accepting and refusing both send a confirmation with the passenger's
 * internet id and clear awaitingConfirm, which stops the ticks and makes statusListener ignore
 * late responses. The dialog field is checked before a status dialog is opened from polling or
 * from the accept response, so a second dialog is not opened once one is stored.
 */
package app.ixralor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import com.accenture.msc.model.IxraLor.AddContactConfirm;
import com.accenture.msc.model.IxraLor.AddContactRequestStatus;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.msccruises.mscforme.R;
import com.android.volley.VolleyError;

public class IxraLorConfirmFragment extends FflContactFragment {
    private ErrorAwareListener<AddContactRequestStatus> statusListener;
    private AlertDialog dialog;
    /**
     * True until accept or refuse is submitted; it is cleared inside submit, before any answer
     * arrives.
     */
    private boolean awaitingConfirm = true;


    /**
     * ====================================================================================================================
     * Helpers
     * ====================================================================================================================
     */
    private FFLPassenger.AddContactStatus getPairingStatus(final AddContactRequestStatus response) {
        // Only the first entry counts; an empty list yields null, and each caller handles null in
        // its own way.
        if (response.size() > 0) {
            final FFLPassenger passenger = response.get(0);
            Logger2.warnWithTag("FFLAdd", "Add passenger Request: " + passenger.getStatus());
            return passenger.getStatus();
        }
        return null;
    }


    /**
     * ====================================================================================================================
     * Builder
     * ====================================================================================================================
     */
    public static IxraLorConfirmFragment newInstance(FFLPassenger passenger) {
        IxraLorConfirmFragment fragment = new IxraLorConfirmFragment();
        fragment.passenger = passenger;
        return fragment;
    }


    @Override
    protected View.OnClickListener getAddButtonListener() {
        return new SpinnerRequestListener<AddContactRequestStatus>(this) {
            @Override
            protected boolean submit() {
                // The true flag marks this confirmation as an acceptance; onCancelRequested sends
                // false.
                AddContactConfirm friend = new AddContactConfirm(passenger.getInternetId(), true);
                getPresenter().getIxraLorService().confirmContactRequest(friend, this);
                // Cleared right after sending, so later ticks send nothing and statusListener
                // ignores whatever comes back.
                awaitingConfirm = false;
                return true;
            }


            @Override
            public void onResponse(AddContactRequestStatus response) {
                super.onResponse(response);
                final FFLPassenger.AddContactStatus pairingStatus = getPairingStatus(response);
                // An empty status list after accepting is treated as success: a pairing-successful
                // dialog opens, and its button navigates to the watch list 150 ms after it is
                // dismissed.
                if (pairingStatus == null) {
                    DialogHelper.createBuilder(getContext()).setTitleText(getString(R.string.friends_family_locator_title))
                                .setMessageRes(R.string.friends_family_locator_pairing_successful)
                                .setPositiveListener((dialog, which) -> {
                                    dialog.dismiss();
                                    new Handler().postDelayed(() -> navigateToWatchList(), 150);
                                }).show();
                } else if (dialog == null) {
                    dialog = FriendsLocatorDialogs
                        .buildPairingDialog(IxraLorConfirmFragment.this, pairingStatus, (dialog, which) -> onPairingStatusDismissed(pairingStatus, dialog, which));
                }
            }


            private void onPairingStatusDismissed(FFLPassenger.AddContactStatus pairingStatus, DialogInterface dialog, int which) {
                dialog.dismiss();
                // CONFIRMED moves to the watch list after 150 ms; any other status schedules a
                // delayed refresh instead.
                switch (pairingStatus) {
                    case CONFIRMED:
                        new Handler().postDelayed(() -> navigateToWatchListNow(), 150);
                        break;

                    default:
                        scheduleDelayedRefresh();
                }
            }


            private void navigateToWatchListNow() {
                FragmentUtils.navigateAnimated(IxraLorConfirmFragment.this, WatchListFragment.newInstance());
            }


            private void navigateToWatchList() {
                FragmentUtils.navigateAnimated(IxraLorConfirmFragment.this, WatchListFragment.newInstance());
            }
        };
    }


    @Override
    protected void onPollingTick() {// Stop polling once an answer has been sent
        // A tick after an answer sends no request, so no response arrives to schedule the next
        // tick.
        if (awaitingConfirm) {
            getPresenter().getIxraLorService().getPendingContactRequests(statusListener);
        }
    }


    @Override
    protected void onCancelRequested(final boolean popBackstack) {
        new SpinnerRequestListener<AddContactRequestStatus>(this) {
            @Override
            protected boolean submit() {
                AddContactConfirm friend = new AddContactConfirm(passenger.getInternetId(), false);
                getPresenter().getIxraLorService().confirmContactRequest(friend, this);
                awaitingConfirm = false;
                return true;
            }


            @Override
            public void onResponse(AddContactRequestStatus response) {
                super.onResponse(response);
                FriendsLocatorDialogs.buildPairingDialog(IxraLorConfirmFragment.this, FFLPassenger.AddContactStatus.REJECTED,
                                                         (dialog, which) -> {
                                                             dialog.dismiss();
                                                             scheduleDelayedRefresh();
                                                         });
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
        view.findViewById(R.id.disclaimer_accept_request).setVisibility(View.VISIBLE);
        this.statusListener = new ErrorAwareListener<AddContactRequestStatus>(this) {
            @Override
            public void onResponse(AddContactRequestStatus response) {
                // Responses that arrive after detach or after an answer are dropped without
                // polling again, which ends the loop.
                if (!isAdded() || !awaitingConfirm) {
                    return;
                }
                final FFLPassenger.AddContactStatus status = getPairingStatus(response);
                // No entry yet, so poll again.
                if (status == null) {
                    schedulePolling();
                    return;
                }
                switch (status) {
                    case PENDING:
                        schedulePolling();
                        break;
                    default:
                        // A final status stops the service's polling before its dialog is shown,
                        // once.
                        getPresenter().getIxraLorService().stopPolling();
                        if (dialog == null) {
                            dialog = FriendsLocatorDialogs.buildPairingDialog(IxraLorConfirmFragment.this, status,
                                                                              (dialog, which) -> {
                                                                                  dialog.dismiss();
                                                                                  scheduleDelayedRefresh();
                                                                              });
                        }
                }
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Errors keep the loop alive while the fragment is attached; awaitingConfirm is
                // not checked here, but the next tick sends nothing once it is false.
                if (isAdded()) {
                    schedulePolling();
                }
            }
        };
        // The cancel button is bound and the first poll is scheduled only after statusListener
        // exists, because each tick passes it to the service.
        bindCancelButton();
        schedulePolling();
    }
}
