/*
 * Date step of a restaurant food-and-beverage booking. It shows the available days in a horizontal
 * carousel, using the availability given to newInstance or fetching it on view creation. A day can
 * be picked unless the BookingCalendar marks it AFTER_VALDATRO. The check-availability button
 * starts dimmed and brightens once a day is selected. Its click builds a RestaurantsFilter from
 * the restaurant, the passengers and the chosen day's first time slot, then opens the card screen
 * with the same calendar.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.DateAdapter;
import app.booking.BookingCalendar;
import app.fragment.FormFragment;
import app.navigation.TextViewUtils;

import java.util.Date;

public class RestaurantDateSelectionFragment extends FormFragment  {

    private View checkAvailabilityButton;
    private RestaurantReservation reservation;
    private BookingCalendar calendar;
    private RestaurantAvailability availability;
    private DateAdapter dateAdapter;

    /**
     * The day last sent to the availability check. When the carousel is rebuilt and the
     * reservation has no date, this day is reselected.
     */
    private Date selectedDate = null;

    private FoodAndBeverageMasterFragment.MasterState getMasterHost() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    /**
     * Does nothing while no day is selected, so taps on the dimmed button are ignored.
     */
    private void onCheckAvailabilityClick(View v) {
        DataTime.DayAndTime dateSelected = dateAdapter.getSelectedDay();
        if (dateSelected != null) {
            selectedDate = dateSelected.getDay();
            final RestaurantsFilter rf = new RestaurantsFilter(reservation.getRestaurant());
            // The party comes from the master reservation's passenger list, while the calendar
            // uses the restaurant reservation's list.
            rf.setNumber(getMasterHost().getReservation().getPassengerList());

            // Only the first time entry's product code is used, or null when the day has no times.
            rf.setTimeSlot(new DataTime.TimeSlot(dateSelected.getDay(), dateSelected.getTimeList().isEmpty() ? null : dateSelected.getTimeList().get(0).getProductCode()));

            rf.setType(RestaurantsFilter.Type.F_AND_B);
            FragmentUtils.navigateWithResultSimple(
                    this,
                    FoodAndBeverageCardFragment.newInstance(rf, null, calendar));
        }
    }

    /**
     * Availability is held in a plain field rather than in the arguments. If it is null,
     * onViewCreated fetches it instead.
     */
    public static RestaurantDateSelectionFragment newInstance(RestaurantAvailability availability) {

        RestaurantDateSelectionFragment fragment = new RestaurantDateSelectionFragment();
        fragment.availability = availability;

        return fragment;
    }
    /**
     * Needs the view, calendar and reservation, which onViewCreated sets before any call here.
     */
    private void showDates(final RestaurantAvailability availability) {

        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.carousel_date);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        dateAdapter = new DateAdapter(availability.getDataTime().getDayAndTimeList()) {

            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {

                Date date = this.days.get(position).getDay();

                // Days after valdatro cannot be selected
                switch (calendar.getDayStatus(date)) {
                    // Days after valdatro ignore the click: no selection, and the button is
                    // unchanged.
                    case AFTER_VALDATRO:

                        break;
                    default:
                        // Every other status selects the day, brightens the button and records the
                        // date in the calendar.
                        super.onItemClick(holder, v, position);
                        TextViewUtils.setEnabledAlpha(checkAvailabilityButton, true);

                        calendar.selectDate(date);
                        break;
                }
            }

            @Override
            public void selectDate(Date dateToSelect) {
                // A negative index means the date isn't among the listed days; nothing is selected
                // then, and the button stays dimmed.
                int indexInDays = calendar.indexOfDate(dateToSelect, days);
                if (indexInDays >= 0) {
                    setSelected(indexInDays, true);
                    TextViewUtils.setEnabledAlpha(checkAvailabilityButton, true);
                }
            }
        };
        // A date already on the reservation takes precedence over the last checked day.
        if (reservation.getReservationDate() != null) {
            dateAdapter.selectDate(reservation.getReservationDate());
        } else {
            dateAdapter.selectDate(selectedDate);
        }

        rv.setAdapter(dateAdapter);
        // The product's temporary booking is passed to the calendar after the adapter is attached.
        calendar.setTemporaryBooking(getMasterHost().getReservation().getProduct().getTemporaryBooking());
    }
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_date_selection_food_and_beverage, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reservation = getMasterHost().getRestaurantReservation();
        checkAvailabilityButton = view.findViewById(R.id.button_check_availability);
        // Dimmed until showDates or a tap selects a day.
        TextViewUtils.setEnabledAlpha(checkAvailabilityButton, false);
        // A new calendar is built on each view creation and seeded with the reservation's
        // passengers and date before any dates are shown.
        calendar = new BookingCalendar(getContext());
        calendar.setPassengers(reservation.getPassengerList());
        calendar.setDate(reservation.getReservationDate());
        TextView textViewName = (TextView) view.findViewById(R.id.text_2);
        textViewName.setText(getString(R.string.restaurant_you_are_going).replace("{titleRestaurant}",  reservation.getRestaurant().getTitle()));

        // Captured as a final local so the anonymous request listener can send the party size.
        final int passengerNumber = reservation.getPassengerList().size();

        // Availability is fetched only when none was supplied; either way, showDates builds the
        // carousel.
        if (availability == null) {
            new SpinnerRequestListener<RestaurantAvailability>(this) {

                @Override
                public void onResponse(RestaurantAvailability response) {
                    super.onResponse(response);
                    showDates(response);
                }

                @Override
                protected boolean submit() {
                    getPresenter().getRestaurantService().getRestaurantAvailability(reservation.getRestaurant(), passengerNumber, this);

                    return true;
                }
            }.start();
        } else {
            showDates(availability);
        }

        // Wired right away; a click before any day is selected does nothing.
        checkAvailabilityButton.setOnClickListener(this::onCheckAvailabilityClick);
    }
}
