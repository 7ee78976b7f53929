/*
 * Checks restaurant availability for a food and beverage booking and writes the chosen product,
 * date, guests and restaurant into the master fragment's shared reservation state. loadResult
 * fetches a result once, or reuses the one given to newInstance, and showResult branches on its
 * type: a direct choice is applied at once, while a not-available-in-time result shows time slots.
 * Picking a slot enables the check-availability button, whose request resets the hold duration and
 * feeds onRestaurantResult, which applies the new direct choice or pops the parent fragment.
 * onViewCreated must run before a slot is picked, since it looks up the button.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.msccruises.mscforme.R;

import app.adapters.DetailColumns;
import app.booking.BookingCalendar;
import app.fragment.BaseMasterFragment;
import app.fragment.RestaurantResultFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

public class FoodAndBeverageCardFragment extends RestaurantResultFragment {

    /**
     * Looked up in onViewCreated and kept disabled until a time slot is picked.
     */
    private View checkAvailabilityButton;


    private void showDirectChoose(RestaurantsFiltersResult result, RestaurantsFilter restaurantFilter,
                                  boolean fromSearch) {
        // These writes go into the shared reservation held by the master state, not into this
        // fragment.
        getMasterHost().getRestaurantReservation().setProduct(result.getDirectChooseProduct());
        getMasterHost().getRestaurantReservation().setReservationDate(result.getDirectChooseDate());
        getMasterHost().getRestaurantReservation().setReservationId(result.getReservationId());
        // The duration arrives in seconds and the hold is extended in milliseconds, so 900 s
        // becomes 900000 ms. The long literal keeps the product in long arithmetic.
        getMasterHost().extendReservation(result.getReservationDurationSec() * 1000L);
        getMasterHost().getRestaurantReservation().setNumberGuests(restaurantFilter.getPassengerList());
        oopsText.setVisibility(View.GONE);
        // From a search, the direct-choose dates are listed and the restaurant step waits for a
        // row tap in DateAdapter. After a time-slot recheck, the restaurant step runs at once.
        if (fromSearch) {
            messageText.setVisibility(View.VISIBLE);
            timeSlotRecycler.setAdapter(new DateAdapter(this,
                    result.getDirectChooseDateList(), result, fromSearch));
            timeSlotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        } else {
            messageText.setVisibility(View.GONE);
            showRestaurantSelection(result, fromSearch);
        }
    }

    final void showRestaurantSelection(RestaurantsFiltersResult result, boolean fromSearch) {
        // A null restaurant means nothing can be booked. The message says why (no availability
        // after a search, no time slots otherwise), and the description and slot list are hidden.
        final Restaurant restaurant = result.getSelectRestaurant();
        if (restaurant == null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(fromSearch ? R.string.restaurant_no_available : R.string.restaurant_no_times_slot);
            descriptionText.setVisibility(View.GONE);
            timeSlotRecycler.setVisibility(View.GONE);
        } else {
            getMasterHost().getRestaurantReservation().setRestaurant(restaurant);
            // With the restaurant stored, the card pops its parent fragment instead of updating
            // its own views.
            FragmentHelper.popParentFragment(this);
        }
    }

    public static FoodAndBeverageCardFragment newInstance(RestaurantsFilter filter, RestaurantsFiltersResult result,
                                                          BookingCalendar calendar) {
        // Only fields are set here; when result is null, loadResult fetches one on first display.
        // The filter kept is the value returned by clone().
        FoodAndBeverageCardFragment fragment = new FoodAndBeverageCardFragment();
        fragment.restaurantFilter = filter.clone();
        fragment.filterResult = result;
        fragment.bookingManager = calendar;
        return fragment;
    }

    @Override
    protected Restaurants getRestaurants() {
        return null;
    }

    @Override
    protected void onRestaurantResult(RestaurantsFiltersResult result, RestaurantsFilter restaurantsFilter, Restaurant item,
                                      boolean isTimeLayout) {
        // item is null on the time-slot path, so the stored restaurant and the toolbar stay as
        // they were.
        if (item != null) {
            getMasterHost().getRestaurantReservation().setRestaurant(item);
            FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, item.getTitle(), this);
        }
        // Passing fromSearch as false skips the date list and goes straight to restaurant
        // selection, while any other result type closes the card.
        if (result.getResult().equals(RestaurantsFiltersResult.Result.DIRECTCHOOSE)) {
            showDirectChoose(result, restaurantsFilter, false);
        } else {
            FragmentHelper.popParentFragment(this);
        }
    }

    @Override
    protected void loadResult() {
        // A fetched result is cached in filterResult, so later calls from requestResult reuse it
        // without another request.
        if (this.filterResult == null) {
            new SpinnerRequestListener<RestaurantsFiltersResult>(this) {
                @Override
                protected boolean submit() {
                    getPresenter().getShopInfo().checkRestaurantAvailability(restaurantFilter, this);
                    return true;
                }

                @Override
                public void onResponse(final RestaurantsFiltersResult result) {
                    super.onResponse(result);
                    FoodAndBeverageCardFragment.this.filterResult = result;
                    showResult(result);
                }
            }.start();
        } else {
            showResult(this.filterResult);
        }
    }

    @Override
    protected void showTimeSlots(RestaurantsFiltersResult result) {
        // After the base class shows the slots, the instruction text is shown and any earlier
        // message is hidden.
        super.showTimeSlots(result);
        descriptionText.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
    }

    @Override
    public void onTimeSlotSelected(DataTime.TimeSlot timeSlot) {
        // A fresh clone per pick keeps restaurantFilter without a time slot, so each selection
        // starts from the original search.
        final RestaurantsFilter filter = this.restaurantFilter.clone();
        filter.setTimeSlot(timeSlot);
        TextViewUtils.setEnabledAlpha(checkAvailabilityButton, true);
        // Setting a new listener replaces the previous one, so only the most recently picked slot
        // is checked when the button is pressed.
        checkAvailabilityButton.setOnClickListener(new SpinnerRequestListener<RestaurantsFiltersResult>(this) {
            @Override
            public void onResponse(final RestaurantsFiltersResult result) {
                super.onResponse(result);
                // The host's hold duration is reset before onRestaurantResult writes the new restaurant and
                // reservation data into the booking.
                getMasterHost().resetReservationDuration();
                onRestaurantResult(result, filter, null, false);
            }

            @Override
            protected boolean submit() {
                getPresenter().getShopInfo().checkRestaurantAvailability(filter, this);
                return true;
            }
        });
    }

    @Override
    protected void showResult(final RestaurantsFiltersResult result) {
        // The restaurant list is always hidden here, and result types other than the two cases
        // below get only these visibility changes.
        restaurantRecycler.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
        timeSlotRecycler.setVisibility(View.VISIBLE);
        switch (result.getResult()) {
            case DIRECTCHOOSE: {
                showDirectChoose(result, this.restaurantFilter, true);
                break;
            }
            case NOTAVAILABLEINTIME: {
                showTimeSlots(result);
                break;
            }
        }
    }

    @Override
    protected void requestResult() {
        loadResult();
    }

    public FoodAndBeverageMasterFragment.MasterState getMasterHost() {
        // Every reservation read and write in this class goes through the state returned here.
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.checkAvailabilityButton = view.findViewById(R.id.button_check_availability);
        // Hides the restaurant list and header parts of the inherited layout, turning the screen
        // into a time-slot picker.
        this.checkAvailabilityButton.setVisibility(View.VISIBLE);
        oopsText.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        restaurantRecycler.setVisibility(View.GONE);
        view.findViewById(R.id.line).setVisibility(View.GONE);
        view.findViewById(R.id.hi_customer).setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
        descriptionText.setText(R.string.restaurant_select_the_time);
        // The recap shows the searched time and date and a guest label. getNumber is a string
        // parsed to an int, so "2" selects the label for 2 guests.
        DetailColumns.ofId(view, R.id.total_recap)
                .column1Text(DateUtils.formatUpper(restaurantFilter.getTime(), timeFormat))
                .setValue(dateFormat.format(restaurantFilter.getTime()))
                .column2(TextViewUtils.getGuestsLabel(Integer.parseInt(restaurantFilter.getNumber())))
                .setValue(restaurantFilter.getNumber())
        ;
        // The button becomes usable only in onTimeSlotSelected.
        TextViewUtils.setEnabledAlpha(checkAvailabilityButton, false);
    }
}
