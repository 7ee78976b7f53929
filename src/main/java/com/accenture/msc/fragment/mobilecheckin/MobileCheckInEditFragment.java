/*
 * Shows one passenger's check-in checklist inside the check-in flow and routes the user into the
 * step they tap or the next pending step. onViewCreated reads the passenger and travelmates from
 * the shared flow state returned by getViewModel. It sets the header texts and the main button
 * from the check-in status, hides the optional steps the passenger cannot do, and reports
 * completed and total step counts back to the flow state. navigateToNextStep walks the steps in a
 * fixed order. It either navigates directly or starts a request (credit-card gateway init or
 * arrival slots) whose response is stored in the flow state before navigating, because the next
 * screens read their data from there.
 */
package com.accenture.msc.fragment.mobilecheckin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MobileCheckInEditItem;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment.CheckInFlowState;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.checkin.ArrivalTimeSlots;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;

import app.onboard2.CheckinRequests;

import com.android.volley.VolleyError;

import java.util.Date;
import java.util.List;

public class MobileCheckInEditFragment extends NavigationFormFragment {

    /**
     * The START and IN_PROGRESS buttons share the same next-step routing; they differ only in the
     * texts set in onViewCreated.
     */
    private void onStartClick(View v) {
        navigateToNextStep();
    }

    private void onInProgressClick(View v) {
        navigateToNextStep();
    }

    private void onArrivalTimeClick(View v) {
        fetchArrivalTimeSlots();
    }

    /**
     * Used in place of fetching tickets when no boarding pass is available; the dialog message
     * depends on isB2CAgency.
     */
    private void onViewBoardingPassB2CClick(TravelmatesMobileCheckin travelmatesMobileCheckin, View v) {
        boolean isAgency = travelmatesMobileCheckin.isB2CAgency();
        DialogHelper.createBuilder(getContext())
                .setMessage(TextViewUtils.getDocumentNotAvailableMessage(isAgency))
                .setListener(null)
                .show();
    }

    private void onAnotherGuestClick(View v) {
        navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckInHomeFragment);
    }

    private void onSecurityPictureCompletedClick(View v) {
        CheckInFlowState viewModel = getViewModel();
        // Identity data is initialised in the flow state before both security-picture screens, so
        // the recap and the tutorial start from the same prepared data.
        viewModel.initIdentityData();
        navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckInPhotoResultRecapFragment);
    }

    private void onSecurityPictureClick(View v) {
        CheckInFlowState viewModel = getViewModel();
        viewModel.initIdentityData();
        navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckInPhotoTutorialFragment);
    }

    private void onPersonalInfoCompletedClick(View v) {
        navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckInPersonalInformationFragment);
    }

    private void onPersonalInfoClick(View v) {
        navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckInPersonalInformationFragment);
    }

    private void onCreditCardCompletedClick(View v) {
        navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckInConfirmationCreditCard);
    }

    private void onCreditCardClick(View v) {
        // Tapping an unfinished card step goes through the same registration decision as the
        // next-step routing.
        startCreditCardRegistration();
    }

    /**
     * Chooses between registering this passenger's card right away and first handling travelmates'
     * cards. Only when allOthersHaveCreditCard is true is a gateway session requested; otherwise
     * the guests screen opens and no request is made.
     */
    private void startCreditCardRegistration() {
        CheckInFlowState viewModel = getViewModel();
        final TravelmatesMobileCheckin travelmatesMobileCheckin = viewModel.getTravelmates();
        final boolean allOthersHaveCreditCard = allOthersHaveCreditCard(travelmatesMobileCheckin);

        if (allOthersHaveCreditCard) {
            // The init request is built once, before the listener exists, and the submit step
            // sends that same object.
            final CreditCardGatewayRequest gatewayRequest = getViewModel().getCreditCardState().buildInitRequest();
            new SpinnerRequestListener<CreditCardGatewayResponse>(this) {

                @Override
                protected boolean submit() {
                    // This listener is passed as the callback, so the gateway reply arrives in
                    // onResponse below.
                    MscApplication.getConfiguration().getStrategy().getCreditCardGateway(getPresenter(), gatewayRequest, this);
                    return true;
                }

                @Override
                public void onResponse(CreditCardGatewayResponse response) {
                    super.onResponse(response);
                    // The register-card web view reads the payment response from the credit card
                    // state, so it is stored before navigating.
                    getViewModel().getCreditCardState().setPaymentResponse(response);
                    navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckInRegisterCardWebViewFragment);
                }
            }.start();

        } else {
            navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckInRegisterCreditCardGuestsFragment);
        }
    }

    private void fetchArrivalTimeSlots() {
        new SpinnerRequestListener<ArrivalTimeSlots>(this) {

            @Override
            protected boolean submit() {
                // The flow state is read when the request is submitted, not when the listener is
                // created.
                CheckInFlowState viewModel = getViewModel();
                TravelmatesMobileCheckin travelmatesMobileCheckin = viewModel.getTravelmates();
                // Arrival slots are requested with the lead passenger's id, not the id of the
                // passenger being checked in.
                String leadPaxId = travelmatesMobileCheckin.getLeadPaxId();
                getPresenter().getMobileCheckInService().getArrivalTimeSlots(this, leadPaxId);
                return true;
            }

            @Override
            public void onResponse(ArrivalTimeSlots response) {
                super.onResponse(response);
                CheckInFlowState viewModel = getViewModel();
                // Slots go into the shared holder before navigating, because the time-slot screen
                // takes them from there.
                viewModel.getArrivalTimeSlotsHolder().setSlots(response);
                navigateToDestination(R.id.action_mobileCheckInEditFragment_to_mobileCheckinTimeSlot);
            }
        }.start();
    }

    // True when travelling alone or when every other travelmate already has a credit card
    private boolean allOthersHaveCreditCard(TravelmatesMobileCheckin travelmatesMobileCheckin) {
        if (travelmatesMobileCheckin.size() == 1) {
            return true;
        }
        CheckInFlowState viewModel = getViewModel();
        PassengerMobileCheckIn passengerMobileCheckIn = viewModel.getPassengerCheckIn();
        // Requires that a passenger check-in has been started in the flow state; its id is the one
        // excluded below.
        String myPassengerId = passengerMobileCheckIn.getPassenger().getPassengerId();
        for (PassengerMobileCheckIn travelmate : travelmatesMobileCheckin.getChildren()) {
            // The current passenger is skipped, so only another travelmate without a card makes
            // this false. Example: with three travelmates where only the current one lacks a card,
            // the loop finds no match and the method returns true.
            if (travelmate.thereIsNotCreditCard() && !myPassengerId.equals(travelmate.getPassenger().getPassengerId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks the first pending step in the order security picture, personal information, credit
     * card, arrival time. Security is pending only when allowed and not completed; card and
     * arrival are checked only after personal information is completed. Example: security not
     * allowed, personal info done, card allowed but not registered leads to
     * startCreditCardRegistration. When personal info is done and neither card nor arrival is
     * pending, the method returns without navigating.
     */
    public void navigateToNextStep() {
        final CheckInFlowState viewModel = getViewModel();
        final PassengerMobileCheckIn passengerMobileCheckIn = viewModel.getPassengerCheckIn();
        final boolean canTakeSecurityPicture = passengerMobileCheckIn.isCanTakeSecurityPicture();
        final boolean securityPictureIsCompleted = passengerMobileCheckIn.getSecurityPictureAndTravelDocumentIsCompleted();
        final boolean isCanTakeSecurity = canTakeSecurityPicture && !securityPictureIsCompleted;
        final boolean isPersonalInformationCompleted = passengerMobileCheckIn.getPersonalInformationIsCompleted();
        final int destination;
        if (isCanTakeSecurity) {
            viewModel.initIdentityData();
            destination = R.id.action_mobileCheckInEditFragment_to_mobileCheckInPhotoTutorialFragment;
        } else {
            if (isPersonalInformationCompleted) {
                final boolean isCanRegisterCreditCard = passengerMobileCheckIn.isCanRegisterCreditCard();
                // Boolean.TRUE.equals counts a null completion flag as not completed.
                final boolean creditCardRegistrationIsCompleted = Boolean.TRUE.equals(passengerMobileCheckIn.getCcRegistrationIsCompleted());
                if (isCanRegisterCreditCard && !creditCardRegistrationIsCompleted) {
                    startCreditCardRegistration();
                } else {
                    boolean arrivalTimeIsCompleted = passengerMobileCheckIn.getArrivalTimeAndTravelWithIsCompleted();
                    boolean isCanChooseArrivalTimeSlot = passengerMobileCheckIn.isCanChooseArrivalTimeSlot();
                    if (isCanChooseArrivalTimeSlot && !arrivalTimeIsCompleted) {
                        fetchArrivalTimeSlots();
                    }
                }
                // The card and arrival branches navigate from their own request callbacks, so the
                // shared navigate call below must be skipped.
                return;
            }
            // Reached only when security is not pending and personal information is incomplete.
            destination = R.id.action_mobileCheckInEditFragment_to_mobileCheckInPersonalInformationFragment;
        }
        navigateToDestination(destination);
    }

    public CheckInFlowState getViewModel() {
        // The flow state is looked up from the enclosing flow on every call instead of being kept
        // in a field.
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_check_in_edit, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCELALL, null, getString(R.string.profile_checkin), this);
        CheckInFlowState viewModel = getViewModel();
        // The progress indicator is shown on this screen; the home list hides it again.
        viewModel.setProgressVisible(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CheckInFlowState checkInFlowState = getViewModel();
        final PassengerMobileCheckIn passengerMobileCheckIn = checkInFlowState.getPassengerCheckIn();
        TravelmatesMobileCheckin travelmatesMobileCheckin = checkInFlowState.getTravelmates();

        //Warnings
        final View mobileCheckinWarningLayout = view.findViewById(R.id.mc_warning_layout);
        final View mobileCheckinWarningDocumentLayout = view.findViewById(R.id.mc_warning_document_layout);
        // The warning block appears only when every travelmate has finished check-in; the document
        // warning inside it appears only while no boarding pass is available.
        if (travelmatesMobileCheckin.isAllCheckInAreCompleted()) {
            mobileCheckinWarningLayout.setVisibility(View.VISIBLE);
            if (travelmatesMobileCheckin.isBoardingPassAvailable()) {
                mobileCheckinWarningDocumentLayout.setVisibility(View.GONE);
            } else {
                mobileCheckinWarningDocumentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mobileCheckinWarningLayout.setVisibility(View.GONE);
        }

        //Items
        final MobileCheckInEditItem securityItem = view.findViewById(R.id.mobile_check_in_edit_security);
        final MobileCheckInEditItem personalInfoItem = view.findViewById(R.id.mobile_check_in_edit_personal_info);
        final MobileCheckInEditItem creditCardItem = view.findViewById(R.id.mobile_check_in_edit_credit_card);
        final MobileCheckInEditItem arrivalTimeItem = view.findViewById(R.id.mobile_check_in_edit_arrival_time);

        //Texts
        final Button button = view.findViewById(R.id.mobile_check_in_edit_fragment_button);
        final TextView title = view.findViewById(R.id.mobile_check_in_edit_title);
        final TextView subtitle = view.findViewById(R.id.mobile_check_in_edit_subtitle);
        final TextView additionalInfo = view.findViewById(R.id.mobile_check_in_edit_additional_info);

        // Completed and total step counts for the progress indicator
        int completed = 0;
        int total = 0;

        // The status sets the header texts and the main button's action; the step items below are
        // configured the same way for every status.
        switch (passengerMobileCheckIn.getCheckinStatus()) {
            case START:
                title.setText(R.string.mobile_check_in_need_complete_steps_title);
                subtitle.setText(R.string.mobile_check_in_need_complete_steps_subtitle);
                additionalInfo.setVisibility(View.GONE);
                button.setText(R.string.mobile_check_in_start);
                button.setOnClickListener(v -> onStartClick(v));
                break;
            case IN_PROGRESS:
                title.setText(R.string.mobile_check_in_completed_first_step_title);
                subtitle.setText(R.string.mobile_check_in_completed_first_step_subtitle);
                additionalInfo.setVisibility(View.GONE);
                button.setText(R.string.mobile_check_in_start);
                button.setOnClickListener(v -> onInProgressClick(v));
                break;
            case COMPLETE:
                title.setText(R.string.mobile_check_in_completed_title);
                subtitle.setText(R.string.mobile_check_in_completed_subtitle);
                // Additional info is shown only once this passenger's check-in is complete.
                additionalInfo.setVisibility(View.VISIBLE);

                final View.OnClickListener listener;
                // With all travelmates done, the button leads to boarding passes; otherwise it
                // returns to the home list so another guest can be checked in.
                if (travelmatesMobileCheckin.isAllCheckInAreCompleted()) {
                    button.setText(R.string.mobile_webcheckin_view_boarding_pass);
                    if (travelmatesMobileCheckin.isBoardingPassAvailable()) {
                        // The SpinnerRequestListener itself is installed as the button's click
                        // listener.
                        listener = new SpinnerRequestListener<Tickets>(this) {

                            @Override
                            protected boolean submit() {
                                getPresenter().getMobileCheckInService().fetchTickets(this);
                                return true;
                            }

                            @Override
                            public void onResponse(Tickets response) {
                                super.onResponse(response);
                                navigateToDestination(R.id.action_mobileCheckInEditFragment_to_ticketsViewFragment);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure, tickets already held by CheckinRequests are used;
                                // the error is passed to super only when that list is empty, and
                                // null is passed otherwise.
                                Aggregation tickets = CheckinRequests.getTickets();
                                if (tickets.isEmpty()) {
                                    super.onErrorResponse(error);
                                } else {
                                    super.onErrorResponse(null);
                                    for (Ticket ticket : (List<Ticket>) tickets.getChildren()) {
                                        // A ticket's QR code is shown if it already was, or if
                                        // today is the booking's departure day. Each ticket is
                                        // saved to the database before the tickets screen opens.
                                        boolean isDepartureDay = MscApplication.getLoggedAccount().getBooking().isDepartureDay(new Date());
                                        ticket.setShowQrCode(ticket.isShowQrCode() || isDepartureDay);
                                        Tickets.saveTicketOnDB(ticket);
                                    }
                                    navigateToDestination(R.id.action_mobileCheckInEditFragment_to_ticketsViewFragment);
                                }
                            }
                        };
                    } else {
                        listener = v -> onViewBoardingPassB2CClick(travelmatesMobileCheckin, v);
                    }
                    button.setOnClickListener(listener);
                    // The enabled look follows isViewBoardingPassEnabled; the listener is attached
                    // either way.
                    TextViewUtils.setEnabledAlpha(button, travelmatesMobileCheckin.isViewBoardingPassEnabled());
                } else {
                    button.setText(R.string.mobile_check_in_another_guest);
                    button.setOnClickListener(v -> onAnotherGuestClick(v));
                }
                break;
        }

        // Each optional step adds to total only when offered and to completed only when done,
        // while personal information always counts. Example: security offered and done, personal
        // info done, card offered but missing, and arrival not offered give 2 completed of 3.
        final boolean canTakeSecurityPicture = passengerMobileCheckIn.isCanTakeSecurityPicture();
        boolean securityPictureAndTravelDocumentIsCompleted = passengerMobileCheckIn.getSecurityPictureAndTravelDocumentIsCompleted();
        if (canTakeSecurityPicture) {
            total++;
            if (securityPictureAndTravelDocumentIsCompleted) {
                completed++;
                // A completed security step stays editable and opens the recap screen; an
                // incomplete one opens the tutorial.
                securityItem.setCheckInStatus(MobileCheckInEditItem.CheckInStatus.STATUS_COMPLETED_EDITABLE);
                securityItem.setOnClickListener(v -> onSecurityPictureCompletedClick(v));
            } else {
                securityItem.setCheckInStatus(MobileCheckInEditItem.CheckInStatus.STATUS_NOT_COMPLETED);
                securityItem.setOnClickListener(v -> onSecurityPictureClick(v));
            }
            securityItem.setVisibility(View.VISIBLE);
            securityItem.setMandatory(true);
        } else {
            securityItem.setVisibility(View.GONE);
        }

        // Personal information is counted and shown for every passenger.
        total++;
        if (passengerMobileCheckIn.getPersonalInformationIsCompleted()) {
            completed++;
            personalInfoItem.setCheckInStatus(MobileCheckInEditItem.CheckInStatus.STATUS_COMPLETED_EDITABLE);
            personalInfoItem.setOnClickListener(v -> onPersonalInfoCompletedClick(v));
        } else {
            personalInfoItem.setCheckInStatus(MobileCheckInEditItem.CheckInStatus.STATUS_NOT_COMPLETED);
            personalInfoItem.setOnClickListener(v -> onPersonalInfoClick(v));
        }
        personalInfoItem.setVisibility(View.VISIBLE);
        personalInfoItem.setMandatory(true);


        if (passengerMobileCheckIn.isCanRegisterCreditCard()) {
            total++;
            if (passengerMobileCheckIn.getCcRegistrationIsCompleted()) {
                completed++;
                // A registered card is shown as completed but not editable and opens the
                // confirmation screen. The card step is the only one marked not mandatory.
                creditCardItem.setCheckInStatus(MobileCheckInEditItem.CheckInStatus.STATUS_COMPLETED);
                creditCardItem.setOnClickListener(v -> onCreditCardCompletedClick(v));
            } else {
                creditCardItem.setCheckInStatus(MobileCheckInEditItem.CheckInStatus.STATUS_NOT_COMPLETED);
                creditCardItem.setOnClickListener(v -> onCreditCardClick(v));
            }
            creditCardItem.setVisibility(View.VISIBLE);
            creditCardItem.setMandatory(false);

        } else {
            creditCardItem.setVisibility(View.GONE);
        }


        if (passengerMobileCheckIn.isCanChooseArrivalTimeSlot()) {
            total++;
            if (passengerMobileCheckIn.getArrivalTimeAndTravelWithIsCompleted()) {
                completed++;
                // The arrival step is marked editable only when isCanEditArrivalTimeSlot is true;
                // either way a tap refetches slots through the listener set below.
                arrivalTimeItem.setCheckInStatus(passengerMobileCheckIn.isCanEditArrivalTimeSlot() ? MobileCheckInEditItem.CheckInStatus.STATUS_COMPLETED_EDITABLE : MobileCheckInEditItem.CheckInStatus.STATUS_COMPLETED);
            } else {
                arrivalTimeItem.setCheckInStatus(MobileCheckInEditItem.CheckInStatus.STATUS_NOT_COMPLETED);
            }
            arrivalTimeItem.setVisibility(View.VISIBLE);
            arrivalTimeItem.setMandatory(true);
            arrivalTimeItem.setOnClickListener(v -> onArrivalTimeClick(v));
        } else {
            arrivalTimeItem.setVisibility(View.GONE);
        }

        CheckInFlowState viewModel = getViewModel();
        // Counts are reported after all items are configured, so the progress display matches the
        // visible steps.
        viewModel.updateStep(completed, total);
    }
}
