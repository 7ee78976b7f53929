/*
 * Sends the chosen arrival time slot through the check-in service behind a progress spinner, and
 * moves to the travel-with screen when the server answers. The time slot fragment is kept for
 * reaching the service and for navigation. The base fragment goes to SpinnerRequestListener.
 */
package com.accenture.msc.fragment.mobilecheckin.TimeSlotAndTravelWith;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.ArrivalTimeSlot;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;

import app.common.BaseFragment;

import dialog.DialogRouter;

class TimeSlotSubmitListener extends SpinnerRequestListener<RequestResult> {

    final ArrivalTimeSlot slot;
    final MobileCheckInTimeSlotFragment fragment;

    TimeSlotSubmitListener(
            MobileCheckInTimeSlotFragment fragment,
            BaseFragment baseFragment,
            ArrivalTimeSlot slot
    ) {
        super(baseFragment);
        this.fragment = fragment;
        this.slot = slot;

        // Server code 438 is answered with the slot-unavailable dialog.
        this.onError(
                TaggedRequest.matchesAny("438"),
                DialogRouter.createWithMessage(
                        R.string.time_slot_error_unavailable_title_dialog,
                        R.string.time_slot_error_unavailable_message_dialog
                )
        );
    }

    @Override
    protected boolean submit() {
        // The slot passed to the constructor is sent as it is, with this listener receiving the
        // reply.
        fragment.getPresenter().getCheckInService().setArrivalTimeSlot(this.slot, this);
        return true;
    }

    @Override
    public void onResponse(RequestResult response) {
        super.onResponse(response);
        // This runs after super.onResponse, so the screen stays on the slot step unless a response
        // arrives.
        fragment.navigateToDestination(R.id.action_mobileCheckinTimeSlot_to_mobileCheckInTravel);
    }
}
