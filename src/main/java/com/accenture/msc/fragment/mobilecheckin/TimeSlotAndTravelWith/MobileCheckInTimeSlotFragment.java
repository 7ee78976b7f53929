/*
 * Lets the passenger pick an arrival time slot. The slots' choice status sets the headings and
 * whether the spinner can be used. Confirming either goes straight to the travel-with step, when
 * no real slot is selected, or starts TimeSlotSubmitListener, which sends the slot and navigates
 * once the server answers. Check-in state is looked up from the enclosing flow fragment on every
 * call instead of being kept in a field. Confirm and back-press handling both depend on that state
 * being reachable while the screen is shown.
 */
package com.accenture.msc.fragment.mobilecheckin.TimeSlotAndTravelWith;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.custom.ArrivalTimeSlotAdapter;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.checkin.ArrivalTimeSlot;
import com.accenture.msc.model.checkin.ArrivalTimeSlots;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;

public class MobileCheckInTimeSlotFragment extends NavigationFormFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webcheckin_time_slot, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentHelper.registerCallback(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(
                true,
                BaseMasterFragment.HeaderButton.CANCEL,
                null,
                getString(R.string.mobile_check_in_edit_arrival_time_and_travel_with),
                this
        );

        // Reports step 1 of 1 when arrival time and travel-with are already marked completed, and
        // step 1 of 2 otherwise, which pairs with the travel-with screen reporting step 2 of 2.
        if(getCheckInState().getPassengerCheckIn().getArrivalTimeAndTravelWithIsCompleted()) {
            getCheckInState().updateStep(1,1);
        } else {
            getCheckInState().updateStep(1,2);
        }

        FragmentUtils.requestFocusOnUiThread(this);
        // The back callback lives only between here and onPause, where it is cleared. A back press
        // cancels the whole check-in flow instead of going back one screen.
        FragmentHelper.registerCallback(this, () -> this.onBackPressedHandler());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The slot list is read once here, and the same instance later goes to the confirm
        // handler, so the default value compared there is the one used to build the spinner.
        final ArrivalTimeSlots initialSlots = getCheckInState().getArrivalTimeSlotsHolder().getSlots();
        final MscCustomMaterialSpinner arrivalTimeSpinner = createSpinner(
                R.id.slot,
                R.string.arrival_time_combo_title,
                false,
                initialSlots.getDefault(),
                new ArrivalTimeSlotAdapter(getContext(), initialSlots.getList())
        );

        // DEFAULT enables the spinner only if the passenger may edit the slot. DEFAULT_NO_CHOICE
        // and NO_CHOICE always disable it and grey its background. A status outside these three
        // leaves the layout texts and the spinner as created.
        switch (initialSlots.getChoiceStatus()) {
            case DEFAULT:
                ((TextView) view.findViewById(R.id.title)).setText(R.string.arrival_time_choose_title);
                ((TextView) view.findViewById(R.id.subtitle)).setText(R.string.arrival_time_choose_subtitle);
                ((TextView) view.findViewById(R.id.sub_spinner)).setText(R.string.arrival_time_choose_combo_subtitle);
                if(getCheckInState().getPassengerCheckIn().isCanEditArrivalTimeSlot()) {
                    arrivalTimeSpinner.setEnabled(true);
                } else {
                    arrivalTimeSpinner.setEnabled(false);
                    arrivalTimeSpinner.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.line_light));
                }
                break;
            case DEFAULT_NO_CHOICE:
                ((TextView) view.findViewById(R.id.title)).setText(R.string.arrival_time_no_avail_title);
                ((TextView) view.findViewById(R.id.subtitle)).setText(R.string.arrival_time_no_avail_subtitle);
                ((TextView) view.findViewById(R.id.sub_spinner)).setText(R.string.arrival_time_no_avail_combo_subtitle);
                arrivalTimeSpinner.setEnabled(false);
                arrivalTimeSpinner.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.line_light));
                break;
            case NO_CHOICE:
                ((TextView) view.findViewById(R.id.title)).setText(R.string.arrival_time_confirm_title);
                ((TextView) view.findViewById(R.id.subtitle)).setText(R.string.arrival_time_confirm_subtitle);
                ((TextView) view.findViewById(R.id.sub_spinner)).setText(R.string.arrival_time_confirm_combo_subtitle);
                arrivalTimeSpinner.setEnabled(false);
                arrivalTimeSpinner.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.line_light));
        }
        // The completed flag is set through ShipConfiguration at view creation whenever the slot
        // is editable, before the user confirms anything.
        if(getCheckInState().getPassengerCheckIn().isCanEditArrivalTimeSlot()) {
            ShipConfiguration.setArrivalTimeAndTravelWithIsCompleted(true);
        }

        // The click handler captures this spinner and this slot list, so confirming uses the
        // objects built in this view creation.
        view.findViewById(R.id.button).setOnClickListener((v) ->
                this.onConfirmClicked(arrivalTimeSpinner, initialSlots, v)
        );
    }

    public MobileCheckInFlowFragment.CheckInFlowState getCheckInState() {
        // A fresh lookup on each call, so a recreated flow fragment is always the one reached.
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    private boolean onBackPressedHandler() {
        getCheckInState().cancelFlow();
        return false;
    }

    private void onConfirmClicked(MscCustomMaterialSpinner spinner, ArrivalTimeSlots slots, View view) {
        // The cast relies on the spinner's items being ArrivalTimeSlot objects, as supplied by
        // ArrivalTimeSlotAdapter when the spinner was built.
        final ArrivalTimeSlot slot = (ArrivalTimeSlot) spinner.getSelectedItem();
        // Only a real, non-default slot is sent to the server before moving on
        if (slot == null || slot.getValue().equals(slots.getDefault()) || slot.getSlotId() == null) {
            // This covers no selection, the preselected default, and a slot without an id. For
            // example, leaving the default selected sends nothing and moves straight to the
            // travel-with step.
            navigateToDestination(R.id.action_mobileCheckinTimeSlot_to_mobileCheckInTravel);
        } else {
            // This fragment is passed both as owner and as base fragment. The move to the
            // travel-with step then happens in the listener's onResponse.
            new TimeSlotSubmitListener(this, this, slot).start();
        }
    }
}
