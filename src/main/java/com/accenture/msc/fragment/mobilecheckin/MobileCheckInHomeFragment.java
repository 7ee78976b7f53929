/*
 * Lists the booking's travelmates for check-in and offers buttons to view boarding passes and to
 * email the e-ticket. onViewCreated first binds whatever travelmates the shared flow state already
 * holds, then requests fresh ones. The response is saved to the flow state and bound again, which
 * replaces the adapter and both button listeners. Tapping a passenger starts check-in for them in
 * the flow state and opens the edit screen, but only while web check-in is open. Both ticket
 * buttons start disabled and take their enabled state from the travelmates' flags in bindCheckin.
 */
package com.accenture.msc.fragment.mobilecheckin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment.CheckInFlowState;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.SendTicketRequest;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.passenger.BasePassengerInformation;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.adapters.MobileCheckInAdapter;

import app.fragment.NavigationFormFragment;

import app.onboard2.CheckinRequests;

import com.android.volley.VolleyError;

import java.util.Date;
import java.util.List;

public class MobileCheckInHomeFragment extends NavigationFormFragment {

    private RecyclerView recyclerView;

    private Button viewTicketButton;
    private Button emailTicketButton;
    /**
     * The travelmates currently bound; the email-ticket request also reads it to find the
     * logged-in passenger's email.
     */
    private TravelmatesMobileCheckin checkin;
    private final LoggedAccount loggedAccount;

    public MobileCheckInHomeFragment() {
        // The account is read from the application when the fragment is constructed, not on each
        // view creation.
        loggedAccount = MscApplication.getLoggedAccount();
    }


    private void onViewBoardingPassB2CClick(TravelmatesMobileCheckin travelmatesMobileCheckin, View view) {
        boolean isAgency = travelmatesMobileCheckin.isB2CAgency();
        DialogHelper.createBuilder(getContext())
                .setMessage(TextViewUtils.getDocumentNotAvailableMessage(isAgency))
                .setListener(null)
                .show();
    }

    /**
     * Shows the same dialog as the boarding-pass case, used when no e-ticket is available.
     */
    private void onEmailTicketB2CClick(TravelmatesMobileCheckin travelmatesMobileCheckin, View v) {
        boolean isAgency = travelmatesMobileCheckin.isB2CAgency();
        DialogHelper.createBuilder(getContext())
                .setMessage(TextViewUtils.getDocumentNotAvailableMessage(isAgency))
                .setListener(null)
                .show();
    }

    private void bindCheckin(TravelmatesMobileCheckin travelmatesMobileCheckin) {
        // Each call replaces the adapter, so a second bind after the network reply rebuilds the
        // list from the new data.
        recyclerView.setAdapter(new MobileCheckInAdapter(travelmatesMobileCheckin) {

            @Override
            public void startCheckIn(PassengerMobileCheckIn passenger) {
                // Outside the open check-in window only a dialog is shown, and the flow state is
                // left unchanged.
                if (checkins.isWebCheckinOpen()) {
                    getViewModel().startCheckIn(passenger);
                    navigateToDestination(R.id.action_mobileChekInHomeFragment_to_mobileCheckInEditFragment);
                } else {
                    DialogHelper.createBuilder(getContext())
                            .setMessage(R.string.checkin_available_between_90_days_and_48h)
                            .setListener(null)
                            .show();
                }
            }

            @Override
            public void startEditing(PassengerMobileCheckIn passenger) {
                if (checkins.isWebCheckinOpen()) {
                    getViewModel().startCheckIn(passenger);
                    navigateToDestination(R.id.action_mobileChekInHomeFragment_to_mobileCheckInEditFragment);
                } else {
                    DialogHelper.createBuilder(getContext())
                            .setMessage(R.string.checkin_available_between_90_days_and_48h)
                            .setListener(null)
                            .show();
                }
            }
        });

        View.OnClickListener ticketListener;
        // The view-ticket button fetches tickets when a boarding pass exists and otherwise
        // explains that it is unavailable.
        if (travelmatesMobileCheckin.isBoardingPassAvailable()) {
            ticketListener = new SpinnerRequestListener<Tickets>(this) {

                @Override
                protected boolean submit() {
                    getPresenter().getMobileCheckInService().fetchTickets(this);
                    return true;
                }

                @Override
                public void onResponse(Tickets response) {
                    super.onResponse(response);
                    navigateToDestination(R.id.action_mobileCheckInHomeFragment_to_ticketsViewFragment);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure, tickets already held by CheckinRequests are used; super gets the
                    // error only when none exist, and null otherwise.
                    Aggregation tickets = CheckinRequests.getTickets();
                    if (tickets.isEmpty()) {
                        super.onErrorResponse(error);
                    } else {
                        super.onErrorResponse(null);
                        for (Ticket ticket : (List<Ticket>) tickets.getChildren()) {
                            // The QR code is shown if it already was, or if today is the departure
                            // day; each ticket is saved before the tickets screen opens.
                            boolean isDepartureDay = MscApplication.getLoggedAccount().getBooking().isDepartureDay(new Date());
                            ticket.setShowQrCode(ticket.isShowQrCode() || isDepartureDay);
                            Tickets.saveTicketOnDB(ticket);
                        }
                        navigateToDestination(R.id.action_mobileCheckInHomeFragment_to_ticketsViewFragment);
                    }
                }
            };
        } else {
            ticketListener = v -> onViewBoardingPassB2CClick(travelmatesMobileCheckin, v);
        }
        viewTicketButton.setOnClickListener(ticketListener);

        View.OnClickListener emailTicketListener;
        if (travelmatesMobileCheckin.iseTicketAvailable()) {
            emailTicketListener = new SpinnerRequestListener<RequestResult>(this) {

                @Override
                protected boolean submit() {
                    // Without an identity, no request is sent and false is returned.
                    if (loggedAccount.identity == null) {
                        return false;
                    }
                    // This uses the field checkin, not the parameter; both point to the same
                    // object, because each bind call is made right after the field is set.
                    BasePassengerInformation basePassengerInformation = checkin.getPassenger(loggedAccount.identity.getPassengerId());
                    SendTicketRequest sendTicketRequest = new SendTicketRequest(basePassengerInformation.getContactsInfo().getEmail());
                    getPresenter().getMobileCheckInService().sendTicket(sendTicketRequest, this);
                    return true;
                }

                @Override
                public void onResponse(RequestResult response) {
                    super.onResponse(response);
                    DialogHelper.createBuilder(getContext())
                            .setMessageText(getString(R.string.e_tkt_successfull_sent))
                            .setListener(null)
                            .show();
                }
            };
        } else {
            emailTicketListener = v -> onEmailTicketB2CClick(travelmatesMobileCheckin, v);
        }
        emailTicketButton.setOnClickListener(emailTicketListener);

        // The enabled look of each button follows its own travelmates flag, and the listeners stay
        // attached regardless.
        setButtonEnabled(emailTicketButton, travelmatesMobileCheckin.isSendETicketEnabled());
        setButtonEnabled(viewTicketButton, travelmatesMobileCheckin.isViewBoardingPassEnabled());
    }

    private void setButtonEnabled(Button button, boolean enabled) {
        TextViewUtils.setEnabledAlpha(button, enabled);
    }

    public CheckInFlowState getViewModel() {
        return MobileCheckInFlowFragment.findFlowController(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_check_in_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.profile_checkin), this);

        CheckInFlowState viewModel = getViewModel();
        viewModel.setProgressVisible(false);
        // Progress is hidden on this list screen and shown again by the edit screen.
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (loggedAccount.identity != null) {
            TextView cfcTextView = view.findViewById(R.id.mc_hi_customer);
            // The {name} placeholder is replaced with the first or other name; without an identity
            // the greeting text is left as in the layout.
            cfcTextView.setText(getString(R.string.hi_selected_name).replace("{name}", loggedAccount.identity.getFirstNameOrOtherName()));
        }

        recyclerView = view.findViewById(R.id.mc_recycle);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        viewTicketButton = view.findViewById(R.id.mc_button_view_ticket);
        emailTicketButton = view.findViewById(R.id.mc_button_email_ticket);
        // Both buttons look disabled until bindCheckin applies the travelmates' flags.
        setButtonEnabled(viewTicketButton, false);
        setButtonEnabled(emailTicketButton, false);

        // Cached travelmates from the flow state are shown at once, before the network reply
        // arrives.
        checkin = getViewModel().getTravelmates();
        if (checkin != null) {
            bindCheckin(checkin);
        }

        new SpinnerRequestListener<TravelmatesMobileCheckin>(this) {

            @Override
            protected boolean submit() {
                // The request is issued on every view creation; true is returned only when nothing
                // was cached.
                getPresenter().getMobileCheckInService().getTravelmatesMobileCheckin(this);
                return checkin == null;
            }

            @Override
            public void onResponse(TravelmatesMobileCheckin response) {
                super.onResponse(response);
                // isAdded skips a reply that arrives after the fragment has left its activity, so
                // the flow state and views are not touched then.
                if (isAdded()) {
                    checkin = response;
                    getViewModel().setTravelmates(checkin);
                    bindCheckin(checkin);
                }
            }
        }.start();
    }
}
