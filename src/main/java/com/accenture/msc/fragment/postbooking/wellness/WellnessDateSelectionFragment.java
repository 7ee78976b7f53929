/*
 * Lets the user choose a day and time for the selected treatment for each passenger in the
 * wellness reservation, then go on to purchase. Three horizontal lists work together: dateRecycler
 * lists the passengers with one selected, the base recycler lists the available days returned for
 * that passenger, and timeRecycler lists the slots of the chosen day. Choosing a passenger loads
 * availability, choosing a day fills the time list, and choosing a time writes it into that
 * passenger's reservation; after each step updateConfirmState decides whether the confirm button
 * is enabled. Confirming filters the reservation list and, if any chosen time falls on an
 * embarkation or valdatro day, asks the user before navigating.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.wellness.PassengerReservation;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SingleItemAdapter;
import app.adapters.DateCarouselAdapter;
import app.adapters.TimeSlotAdapter;
import app.navigation.DialogHelper;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;

import app.fragment.BaseMasterFragment;
import app.fragment.BaseNavigationFragment;

import app.params.ParamsProvider;
import app.adapters.TravelMatesAdapter;

import java.util.Date;
import java.util.List;

public class WellnessDateSelectionFragment extends BaseNavigationFragment implements ParamsProvider {

    /**
     * Despite its name, this list holds the passengers through a TravelMatesAdapter; its selected
     * row is the reservation that day and time taps change.
     */
    private RecyclerView dateRecycler;
    private RecyclerView timeRecycler;
    private View timeLabel;
    private View dateLabel;
    private View dateSubtitle;
    private View noAvailabilityView;
    private View noAvailabilityDeskView;
    private View confirmButton;

    // True when a chosen time falls on the embarkation or valdatro day of its passenger.
    private boolean hasBookingDateConflict() {
        for (PassengerReservation booking : getWellnessState().getReservation().getReservationList()) {
            final Date time = booking.getTime();
            // A reservation without a chosen time is skipped, so it can never trigger the warning.
            if (time == null) {
                continue;
            }
            if (DateUtils.isSameDay(time, booking.getPassenger().getBooking().getEmbarkationDate()) || DateUtils.isSameDay(time, booking.getPassenger().getBooking().getValdatroDate())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The positive answer to the embarkation/valdatro warning leads to the same purchase
     * screen as the path with no conflict. The negative button has no handler, so nothing
     * navigates.
     */
    private void onBookingConflictConfirmed(DialogInterface dialog, int which) {
        navigateTo(R.id.action_wellnessDateSelectionFragment_to_wellnessReservationPurchaseFragment);
    }

    private void onConfirmClick(View v) {
        // The list is filtered first, so both the conflict check and the purchase screen work on
        // the filtered reservations.
        getWellnessState().getReservation().filterReservationList();

        if (hasBookingDateConflict()) {
            DialogHelper.createBuilder(getContext())
                    .setMessage(R.string.comfirm_msg_book_embarkation_valdatro)
                    .setPositiveButton(this::onBookingConflictConfirmed)
                    .setNegativeButton(null)
                    .show();
        } else {
            navigateTo(R.id.action_wellnessDateSelectionFragment_to_wellnessReservationPurchaseFragment);
        }
    }

    /**
     * For a passenger who is already booked, this shows a dialog and hides the day and time views
     * without making a request. Otherwise the day list shows a single placeholder item while
     * availability loads.
     */
    private void loadTimeSlots(PassengerReservation reservation) {
        boolean isReserved = handleAlreadyBooked(reservation);
        if (!isReserved) {
            setRecyclerAdapter(new SingleItemAdapter().setVisible(true));
            // Hide the time selection while loading, leaving views that are already gone as they are
            timeLabel.setVisibility(timeLabel.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
            timeRecycler.setVisibility(timeRecycler.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);

            new SpinnerRequestListener<DataTime>(this) {
                @Override
                public void onResponse(DataTime dateTime) {
                    super.onResponse(dateTime);
                    // The response can arrive after the view is gone. In that case every view
                    // update is skipped, and so is the confirm-state refresh.
                    if (getRecyclerView() != null) {
                        // An empty day list marks this reservation as having no slot and swaps the
                        // date and time views for the two no-availability messages.
                        if (dateTime.getDayAndTimeList().isEmpty()) {

                            reservation.setIsSlotisponible(false);

                            timeLabel.setVisibility(View.GONE);
                            timeRecycler.setVisibility(View.GONE);
                            getRecyclerView().setVisibility(View.GONE);
                            noAvailabilityView.setVisibility(View.VISIBLE);
                            noAvailabilityDeskView.setVisibility(View.VISIBLE);
                            dateLabel.setVisibility(View.GONE);
                            dateSubtitle.setVisibility(View.GONE);
                        } else {
                            // The slot outcome is stored on the reservation before
                            // updateConfirmState runs at the end of this callback.
                            reservation.setIsSlotisponible(true);

                            dateLabel.setVisibility(View.VISIBLE);
                            dateSubtitle.setVisibility(View.VISIBLE);
                            showTimeSlots(dateTime.getDayAndTimeList(), reservation);
                            getRecyclerView().setVisibility(View.VISIBLE);
                            noAvailabilityView.setVisibility(View.GONE);
                            noAvailabilityDeskView.setVisibility(View.GONE);
                        }
                        updateConfirmState();
                    }
                }

                @Override
                protected boolean submit() {
                    getPresenter()
                            .getWellnessManager()
                            .loadAvailability(reservation.getPassenger(), getWellnessState().getTreatment(), this);
                    return true;
                }
            }.start();
        } else {
            // The booked path only hides views. The time list's adapter, the no-availability
            // messages and the confirm state stay as they were.
            timeLabel.setVisibility(View.GONE);
            timeRecycler.setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.GONE);
            dateLabel.setVisibility(View.GONE);
            dateSubtitle.setVisibility(View.GONE);
        }
    }

    private void showTimeSlots(List<DataTime.DayAndTime> day, PassengerReservation reservation) {
        if (getRecyclerView() != null) {
            // An existing DateAdapter is reconfigured with the new days and reservation; anything
            // else, such as the loading placeholder, is replaced with a new DateAdapter.
            if (getRecyclerView().getAdapter() != null && getRecyclerView().getAdapter() instanceof DateAdapter) {
                ((DateAdapter) getRecyclerView().getAdapter()).configure(day, reservation);
                getRecyclerView().getAdapter().notifyDataSetChanged();
            } else {
                getRecyclerView().setAdapter(new DateAdapter(day, reservation));
            }
        }
    }

    private boolean handleAlreadyBooked(final PassengerReservation reservation) {
        if (!reservation.isBooked()) {
            return false;
        }
        DialogHelper.createBuilder(getContext())
                .setMessage(R.string.passenger_already_booked)
                .setPositiveButton(null)
                .show();
        // Clears the day list so days loaded for a previously selected passenger are not shown for
        // the booked one.
        setRecyclerAdapter(null);
        return true;
    }

    private void setConfirmEnabled(boolean enabled) {
        TextViewUtils.setEnabledAlpha(confirmButton, enabled);
    }

    /**
     * The button is enabled only when every reservation reports slotIsDisponible; an empty list
     * leaves valid true. For example, with two passengers where one got no availability, the loop
     * stops at that one and the button is disabled.
     */
    private void updateConfirmState() {
        boolean valid = true;
        for (PassengerReservation reservation : getWellnessState().getReservation().getReservationList()) {
            if (!reservation.slotIsDisponible()) {
                valid = false;
                break;
            }
        }
        setConfirmEnabled(valid);
    }

    /**
     * Returns the first selected passenger row if it is a PassengerReservation, otherwise null.
     * The day and time handlers call setters on the result without a null check, so they depend on
     * initRecyclerView keeping one guest selected.
     */
    public PassengerReservation getSelectedReservation() {
        if (dateRecycler.getAdapter() != null) {
            final List<PassengerWrapper> reservations = ((TravelMatesAdapter) dateRecycler.getAdapter()).getSelectedWrappers();
            if (!reservations.isEmpty() && reservations.get(0) instanceof PassengerReservation) {
                return (PassengerReservation) reservations.get(0);
            }
        }
        return null;
    }

    /**
     * Its days and reservation fields come from DateCarouselAdapter and belong to the passenger
     * whose availability was loaded.
     */
    private class DateAdapter extends DateCarouselAdapter {

        public DateAdapter(List<DataTime.DayAndTime> days, PassengerReservation reservation) {
            super(days, reservation);
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
            // A day after the passenger's valdatro is rejected before the selection changes, so
            // neither the selection nor the reservation is touched.
            if (isDateSelectable(position)) {
                super.onItemClick(holder, view, position);
                // Stores the day if the tap left it selected, or clears the date to null if the
                // tap deselected it.
                getSelectedReservation().setDate(isSelected(position) ? days.get(position).getDay() : null);
                // Refreshes the passenger row so it reflects the new date.
                dateRecycler.getAdapter().notifyDataSetChanged();
                onDaySelected(position);
            }
        }

        @Override
        protected void onDaySelected(int position) {
            // With no valid position or a deselected day, the time list and its label become
            // INVISIBLE; they keep their layout space but show nothing.
            if (position != RecyclerView.NO_POSITION && isSelected(position)) {

                RecyclerViewUtils.scrollToCenter(getRecyclerView(), position);

                // An existing TimeAdapter is reconfigured for the chosen day; otherwise a new one
                // is created.
                if (timeRecycler.getAdapter() != null && timeRecycler.getAdapter() instanceof TimeAdapter) {
                    ((TimeAdapter) timeRecycler.getAdapter()).configure(days.get(position), reservation);
                    timeRecycler.getAdapter().notifyDataSetChanged();
                } else {
                    timeRecycler.setAdapter(new TimeAdapter(days.get(position), reservation));
                }
                timeRecycler.setVisibility(View.VISIBLE);
                timeLabel.setVisibility(View.VISIBLE);

                updateConfirmState();
            } else {
                timeLabel.setVisibility(View.INVISIBLE);
                timeRecycler.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The dialog is a side effect of the check, so every tap on a day after the passenger's
         * valdatro shows it again.
         */
        protected boolean isDateSelectable(int position) {
            if (reservation.isAfterValdatro(days.get(position).getDay())) {
                DialogHelper.createBuilder(getContext())
                        .setMessage(R.string.valdatro_date_after_reservation_date)
                        .setPositiveButton(null)
                        .show();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Slot changes flow back into the selected passenger's reservation and the confirm state.
     */
    private class TimeAdapter extends TimeSlotAdapter {

        public TimeAdapter(DataTime.DayAndTime dailyTime, PassengerReservation reservation) {
            super(dailyTime, reservation);
        }

        @Override
        protected void onTimeSlotSelected() {
            updateConfirmState();
        }

        @Override
        protected void onSelectionChanged() {
            // Writes the selected slot as the passenger's time, refreshes the passenger row, then
            // recomputes the confirm button.
            getSelectedReservation().setTime(getSelectedSlot());
            dateRecycler.getAdapter().notifyDataSetChanged();
            onTimeSlotSelected();
        }

        @Override
        protected void onSlotBound(int position) {
            // Keeps the time list centred on the slot position passed in.
            RecyclerViewUtils.scrollToCenter(timeRecycler, position);
        }
    }

    @Override
    public void addParams(List<Object> params) {
        // Supplies the treatment id as this screen's parameter through ParamsProvider.
        params.add(getWellnessState().getTreatment().getId());
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // Without a root view, setup stops here and the view fields stay null.
        final View parent = getView();
        if (parent == null) {
            return;
        }

        ((TextView) parent.findViewById(R.id.wellness_hi_passenger)).setText(getWellnessState().getTreatment().getTreatmentName());

        dateRecycler = parent.findViewById(R.id.wc_recycle);
        timeRecycler = parent.findViewById(R.id.carousel_time);
        dateRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The base recycler lists the days horizontally, between the passenger row and the time
        // row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        timeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        final List<PassengerReservation> reservations = getWellnessState().getReservation().getReservationList();
        confirmButton = parent.findViewById(R.id.button_confirm);
        timeLabel = parent.findViewById(R.id.carousel_time_textView);
        dateLabel = parent.findViewById(R.id.carousel_date_text_view);
        dateSubtitle = parent.findViewById(R.id.carousel_date_subtitle);
        noAvailabilityView =  parent.findViewById(R.id.no_treatment_availability);
        noAvailabilityDeskView =  parent.findViewById(R.id.no_treatment_availability_go_to_desk);

        // The time label stays hidden until a day is selected.
        timeLabel.setVisibility(View.INVISIBLE);
        // The reservations are wrapped as travel mates for the passenger adapter;
        // getSelectedReservation later casts the selected wrapper back to PassengerReservation.
        TravelMates travelMates = new TravelMates();
        for (PassengerReservation reservation : reservations) {
            travelMates.add(reservation);
        }
        dateRecycler.setAdapter(new TravelMatesAdapter(travelMates) {
            { setMultiSelect(false); setAllowEmptySelection(false); } // one guest picked at a time, and one stays picked: getSelectedReservation takes the first picked row
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
                super.onItemClick(holder, view, position);
                // Availability loads only when the tap left the row selected and the adapter is
                // activated.
                if (isSelected(position) && isActivated()) {
                    loadTimeSlots(reservations.get(position));
                }
            }
        });
        // Load the slots of the first passenger without a booking
        if (!reservations.isEmpty()) {
            // Example: with three passengers where the first is already booked, index 1 is
            // selected and its slots load. If every passenger is booked, nothing is selected or
            // loaded and confirm stays disabled.
            for (int i = 0; i < reservations.size(); i++) {
                final PassengerReservation reservation = reservations.get(i);
                if (!reservation.isBooked()) {
                    ((TravelMatesAdapter) dateRecycler.getAdapter()).setSelected(i, true); // the guest whose days show is the one picked (a day tapped before a guest had no reservation)
                    loadTimeSlots(reservation);
                    break;
                }
            }
        }
        confirmButton.setOnClickListener(this::onConfirmClick);
        // The button starts disabled; a later availability response or a day or time selection
        // re-evaluates it through updateConfirmState.
        setConfirmEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wellness_1_10, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.wellness_confirm_purchase), this);
    }

    public WellnessBookingFragment.WellnessBookingState getWellnessState() {
        return WellnessBookingFragment.findBookingState(this);
    }
}
