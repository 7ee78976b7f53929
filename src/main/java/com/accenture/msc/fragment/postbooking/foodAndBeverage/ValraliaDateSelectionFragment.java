/*
 * Uses the ValraliaReservations held in the shared master state as both input and output. Its
 * passengers, date and location seed a BookingCalendar, which decides which days and slots accept
 * a click. Choosing a day fills the time carousel with that day's slots, and choosing a slot
 * stores selectedTime and brightens Continue. The availability listener built in onViewCreated
 * sends the filter: a DIRECTCHOOSE result writes show-only mode, time and reservation id back into
 * the reservations and opens the dinner or menu screen, and any other result opens
 * FullyBookedFragment. When the reservations already carry an id, Continue first runs
 * DrinkPriceCalculator.checkSingleItem, whose callback clears the cart and then sends.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.valralia.ShowingValralia;
import com.accenture.msc.model.valralia.ShowingsValraliaInfo;
import com.accenture.msc.model.valralia.TimeRecap;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.booking.BookingCalendar;
import app.dalrato.ValraliaMenuSelectionFragment;
import app.fragment.FormFragment;
import app.features.DrinkPriceCalculator;
import app.valralia.carousel.ShowingDateAdapter;

/**
 * Lets the user pick a valralia show day, then a time slot. Continue sends a VALRALIA-typed restaurant
 * filter built from the chosen slot and the cart passengers.
 */
public class ValraliaDateSelectionFragment extends FormFragment {
    /**
     * Records the chosen date and time and answers the day and slot status queries made by both
     * click handlers.
     */
    private BookingCalendar bookingCalendar;
    private ValraliaReservations reservations;
    private Button continueButton;
    private boolean showOnly;
    /**
     * The day last accepted by the day carousel; loadShowings uses it to restore that day when
     * showings load.
     */
    private Date selectedDate;
    /**
     * The slot last accepted. submit reads its start and end times, so it has to be set before the
     * request starts; Continue is only brightened once a slot is accepted.
     */
    private TimeRecap selectedTime;

    public static ValraliaDateSelectionFragment newInstance() {
        return new ValraliaDateSelectionFragment();
    }

    public FoodAndBeverageMasterFragment.MasterState getMasterHost() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_date_selection_food_and_beverage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Master state must already hold the reservations, because the calendar setup below
        // dereferences them.
        reservations = getMasterHost().getValraliaReservations();

        bookingCalendar = new BookingCalendar(getContext());

        bookingCalendar.setPassengers(reservations.getPassengers());
        bookingCalendar.setDate(reservations.getDate());
        bookingCalendar.setLocationId(reservations.getValraliaLocationId());

        continueButton = (Button) view.findViewById(R.id.button_check_availability);
        continueButton.setText(R.string.button_continue);
        // Continue starts dimmed until a time slot is picked.
        TextViewUtils.setEnabledAlpha(continueButton, false);
        SpinnerRequestListener<RestaurantsFiltersResult> rsl = new SpinnerRequestListener<RestaurantsFiltersResult>(this) {
            @Override
            public void onResponse(RestaurantsFiltersResult response) {
                super.onResponse(response);

                // Only DIRECTCHOOSE counts as available; any other result goes to the fully booked
                // screen.
                if (response.getResult().equals(RestaurantsFiltersResult.Result.DIRECTCHOOSE))
                {
                    reservations.setShowOnly(showOnly);
                    reservations.setTime(selectedTime);
                    // The id returned by the availability check is stored as the show-only
                    // reservation id before navigating.
                    reservations.setReservationIdOnlyShow(response.getReservationId());

                    if (showOnly){
                        FragmentUtils.navigateWithResultSimple(ValraliaDateSelectionFragment.this, ValraliaDinnerFragment.newInstance(reservations));
                    } else {
                        FragmentUtils.navigateWithResultSimple(ValraliaDateSelectionFragment.this, ValraliaMenuSelectionFragment.newInstance(reservations));
                    }
                }else{
                    FragmentUtils.navigateAnimated(ValraliaDateSelectionFragment.this, FullyBookedFragment.newInstance());
                }

            }

            @Override
            protected boolean submit() {
                // The filter uses the chosen slot's start and end times and the passenger list of
                // the master-state reservation, not the reservations' own passengers given to the
                // calendar.
                RestaurantsFilter filter = new RestaurantsFilter(
                        new DataTime.TimeSlot(
                                selectedTime.getStartTime(),
                                selectedTime.getEndTime()
                        )
                        , getMasterHost().getReservation().getPassengerList());
                filter.setType(RestaurantsFilter.Type.VALRALIA);

                ValraliaDateSelectionFragment.this.getPresenter().getTenderInfo().checkValraliaAvailability(filter, this);
                return true;
            }
        };

        // With no reservation id, the listener itself handles the click and sends at once. With an
        // id, the click first goes through confirmThenReset, which resets the cart and then starts
        // the same listener.
        continueButton.setOnClickListener(reservations.getReservationId() == null ? rsl : (v) -> confirmThenReset(rsl,v ));


        TextView subTitle = (TextView) view.findViewById(R.id.subTitle);

        subTitle.setText(R.string.valralia_show_and_dinner);

        RecyclerView carouselDays = (RecyclerView) view.findViewById(R.id.carousel_date);
        RecyclerView timeCarouselList = (RecyclerView) view.findViewById(R.id.carousel_time);

        carouselDays.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        timeCarouselList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The time section is shown from the start; it stays empty until a day is chosen or
        // restored.
        view.findViewById(R.id.select_time).setVisibility(View.VISIBLE);
        view.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
        timeCarouselList.setVisibility(View.VISIBLE);

        if (reservations != null)
        {
            TextView text = (TextView) view.findViewById(R.id.text);
            // The {valraliaName} and {valraliaShowName} placeholders are filled from the
            // reservations and their selected show.
            text.setText(getString(R.string.food_and_beverage_valralia_choice_date_title)
                    .replace("{valraliaName}", reservations.getValraliaName()).replace("{valraliaShowName}",reservations.getSelectedShow().getShowName()));

            carouselDays.setAdapter(new ShowingDateAdapter(reservations.getSelectedShow(),true) {
                @Override
                protected void onItemClick(InflatingAdapter.InflatingHolder holder, View child, int position) {
                    Date date = getShowings().get(position).getDate();

                    // Clicks on days after valdatro, or days with another booking at the
                    // same location, are ignored. The previous day and time list stay as they
                    // were.
                    switch (bookingCalendar.getDayStatus(date))
                    {
                        case AFTER_VALDATRO:
                        case OTHER_BOOKING_SAME_LOCATION:
                            break;

                        default:
                            // For an accepted day, the base handler updates the selection and the
                            // calendar records the date. Continue is dimmed again because any
                            // earlier slot belonged to the old day, and a new slot adapter
                            // replaces the time list.
                            super.onItemClick(holder, child, position);

                            bookingCalendar.selectDate(date);
                            selectedDate = date;

                            TextViewUtils.setEnabledAlpha(continueButton, false);

                            timeCarouselList.setAdapter(new ValraliaTimeSlotAdapter(getShowings().get(position)));
                            break;
                    }

                }

                @Override
                public void loadShowings(ValraliaShow showing, boolean isDefaultDate) {
                    // Collects the showing dates so indexOfDate can find selectedDate among them.
                    // A negative index leaves no day selected and the time list as it was.
                    List<Date> dates = new ArrayList<>();
                    for (ShowingsValraliaInfo availability : getShowings()) {
                        dates.add(availability.getDate());
                    }

                    int position = bookingCalendar.indexOfDate(selectedDate, dates);

                    if (position >= 0) {
                        setSelected(position, true);

                        // Restoring reselects the day and rebuilds its slot list, but Continue
                        // keeps its current state.
                        selectedDate = getShowings().get(position).getDate();
                        timeCarouselList.setAdapter(new ValraliaTimeSlotAdapter(getShowings().get(position)));
                    }
                }
            });

            // Runs after the adapter is attached; the product of the master-state reservation must
            // be non-null at this point.
            bookingCalendar.setTemporaryBooking(getMasterHost().getReservation().getProduct().getTemporaryBooking());
        }
    }

    /**
     * Shows one day's show slots as single-choice cards numbered from 1. Each slot is represented
     * by its dinner show when it has one, else by its only-show entry.
     */
    private class ValraliaTimeSlotAdapter extends SelectionAdapter {
        private final ShowingsValraliaInfo showings;

        public ValraliaTimeSlotAdapter(ShowingsValraliaInfo showings) {
            this.showings = showings;

            setActivated(true);
            setMultiSelect(false);
            setAllowEmptySelection(false);
        }

        @Override
        public int getItemCount() {
            return showings.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_carousel_time_valralia_feb;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            ShowingValralia slot = showings.get(position);

            View layout = holder.findLinearLayout(R.id.date_card_id);
            // Enabled state and full alpha are set again on each bind, because RecyclerView reuses
            // holders.
            layout.setEnabled(true);
            layout.setAlpha(1.0F);

            TextView number = holder.findTextView(R.id.text_day_number);
            TextView day = holder.findTextView(R.id.text_day_name);

            // Turn labels start at 1: position 0 fills {number} with "1", position 2 with "3".
            String numberText = getString(R.string.fb_valralia_turn).replace("{number}", String.valueOf(position + 1));

            number.setText(numberText);

            // The dinner show takes priority over the only-show entry; onItemClick picks the recap
            // by the same rule.
            day.setText((slot.getDinnerShow()!= null ? slot.getDinnerShow() : slot.getOnlyShow()).getTime());

            // A selected card gets a blue background with white text, and the others get a
            // transparent background with blue text.
            if (isSelected(position)) {
                holder.getItemView().setBackgroundColor(holder.getItemView().getResources().getColor(R.color.valralia_blue));
                number.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_regular_white));
                day.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_semi_bold_white));
            } else {
                holder.getItemView().setBackgroundColor(holder.getItemView().getResources().getColor(R.color.transparent));
                number.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_regular_blue));
                day.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_semi_bold_blue));
            }
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View child, int position) {
            TimeRecap time = showings.get(position).getDinnerShow() != null ? showings.get(position).getDinnerShow().getRecap() : showings.get(position).getOnlyShow().getRecap();

            // Slots after valdatro, or clashing with another booking at the same time, are
            // ignored. Continue keeps its state.
            switch (bookingCalendar.getRecapStatus(time))
            {
                case AFTER_VALDATRO:
                case OTHER_BOOKING_SAME_TIME:
                    break;

                default:
                    // For an accepted slot, the calendar gets the start time, selectedTime keeps
                    // the whole recap for submit, and Continue is brightened.
                    super.onItemClick(holder, child, position);

                    bookingCalendar.selectTime(time.getStartTime());

                    selectedTime = time;

                    TextViewUtils.setEnabledAlpha(continueButton, true);
                    break;
            }
        }
    }

    private void resetCartAndStart(SpinnerRequestListener rsl, Boolean confirmed) {
        // The selected show is saved before the ids and cart are reset and set back afterwards, so
        // it survives the reset.
        ValraliaShow oldShow = reservations.getSelectedShow();
        reservations.resetReservationIds();
        reservations.resetCart();
        reservations.setSelectedShow(oldShow);
        // Restarts the same availability listener, whose submit then reads the current
        // selectedTime.
        rsl.start();
    }
    private void confirmThenReset(SpinnerRequestListener rsl, View v) {
        // The check runs on the current reservation id, and its callback resets the cart and
        // starts the request.
        DrinkPriceCalculator.checkSingleItem(this, reservations.getReservationId(),(confirmed) -> resetCartAndStart(rsl, confirmed));

    }

}
