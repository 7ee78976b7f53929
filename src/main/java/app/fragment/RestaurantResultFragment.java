/*
 * Base screen that fetches restaurant availability for the current filter and passes the result to
 * the subclass's showResult. It also gives helpers for three outcomes: no restaurants, a list of
 * other restaurants, and time slots grouped by day. onViewCreated binds the views, creates or
 * reattaches the BookingCalendar, and ends with requestResult, which hands loadResult to
 * RestaurantMasterFragment.checkReservationThen. The first response is cached in filterResult, so
 * later loads redraw it without a new request. Tapping another restaurant sends a second request
 * on a cloned filter and reports the answer through onRestaurantResult with directBooking true;
 * tapping a time slot updates the calendar and calls onTimeSlotSelected.
 */
package app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.adapters.RestaurantAdapter;
import app.booking.BookingCalendar;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.restaurant.RestaurantMasterFragment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public abstract class RestaurantResultFragment extends FormFragment {
    protected TextView oopsText;
    protected TextView messageText;
    protected RecyclerView restaurantRecycler;
    protected RecyclerView timeSlotRecycler;
    protected TextView descriptionText;
    /**
     * -1 means no restaurant row has been tapped yet; showOtherRestaurants scrolls back only once
     * this holds a real offset.
     */
    protected float scrollOffset = -1;
    protected LinearLayout noResultLayout;
    /**
     * Cached response: while it is non-null, loadResult shows it again instead of calling the
     * service.
     */
    protected RestaurantsFiltersResult filterResult;
    protected RestaurantsFilter restaurantFilter;
    protected SimpleDateFormat dateFormat = DateUtils.getDateFormat2();
    protected SimpleDateFormat timeFormat = DateUtils.getDateFormat3();
    protected SimpleDateFormat dayFormat = DateUtils.loadDateFormat();
    /**
     * Kept across view recreation: onViewCreated builds it only once and afterwards just gives it
     * the new context.
     */
    protected BookingCalendar bookingManager;

    protected void chooseRestaurant(final Restaurant item) {
        // Cloned so setDirectChoose does not change restaurantFilter, which loadResult still uses
        // for the general search.
        final RestaurantsFilter copy = restaurantFilter.clone();
        copy.setDirectChoose(item);
        // The request is sent from submit; the response goes to the subclass together with the
        // cloned filter and the tapped restaurant, with directBooking true.
        new SpinnerRequestListener<RestaurantsFiltersResult>(this) {

            @Override
            public void onResponse(RestaurantsFiltersResult response) {
                super.onResponse(response);
                onRestaurantResult(response, copy, item, true);
            }

            @Override
            protected boolean submit() {
                getRequestManager().getRestaurantService().checkRestaurantsAvailability(copy, getDataComponent().getRestaurants(), this);
                return true;
            }
        }.start();
    }

    protected Restaurants getRestaurants() {
        return getDataComponent().getRestaurants();
    }

    public RestaurantMasterFragment.BookingState getDataComponent() {
        return RestaurantMasterFragment.getState(this);
    }

    protected abstract void onRestaurantResult(RestaurantsFiltersResult result, RestaurantsFilter filter, Restaurant restaurant, boolean directBooking);

    protected void loadResult() {
        // Only the first load calls the service; the response is stored before showResult, so a
        // later load, such as after the view is rebuilt, reuses it.
        if (filterResult == null) {

            new SpinnerRequestListener<RestaurantsFiltersResult>(this) {

                @Override
                public void onResponse(RestaurantsFiltersResult response) {
                    super.onResponse(response);
                    filterResult = response;
                    showResult(response);
                }

                @Override
                protected boolean submit() {
                    getRequestManager().getRestaurantService().checkRestaurantsAvailability(restaurantFilter, getRestaurants(), this);
                    return true;
                }
            }.start();
        } else {
            showResult(filterResult);
        }
    }

    protected void showNoRestaurants() {
        oopsText.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(getString(R.string.restaurant_no_available));
    }

    protected void showTimeSlots(final RestaurantsFiltersResult response) {
        // Only the text is changed here; messageText keeps whatever visibility it already has.
        messageText.setText(R.string.restaurant_no_available);
        timeSlotRecycler.setVisibility(View.VISIBLE);
        // The outer vertical list has one row per day, and each row holds its own horizontal
        // TimeSlotAdapter.
        timeSlotRecycler.setAdapter(new TimeSlotDayAdapter(response.getTimeSlotForDayList()));
        timeSlotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    protected abstract void onTimeSlotSelected(final DataTime.TimeSlot timeSlot);

    protected abstract void showResult(RestaurantsFiltersResult response);

    protected void showOtherRestaurants(final RestaurantsFiltersResult response) {
        // Hides the no-result layout and shows the prompt and the list of other restaurants in its
        // place.
        noResultLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.choose_another_restaurant);
        restaurantRecycler.setVisibility(View.VISIBLE);
        restaurantRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        restaurantRecycler.setAdapter(new RestaurantAdapter(response.getOtherRestaurant(), this) {
            @Override
            protected void onItemClick(InflatingHolder holder, View view, int position) {
                super.onItemClick(holder, view, position);
                try {
                    // This is the row's offset inside the scroll container: the recycler's Y plus
                    // the row's Y within it. For example, a recycler at 400 and a row at 250 give
                    // 650. The row is the tapped holder's item view. If reading it fails, the
                    // catch falls back to 0, the top.
                    scrollOffset = restaurantRecycler.getY() + holder.getItemView().getY();
                } catch (Exception e) {
                    Logger2.errorWithTag("RestaurantResult", "Exception: ", e);
                    scrollOffset = 0;
                }
                // The restaurant is looked up by adapter position in the same list the adapter was
                // built from.
                chooseRestaurant(response.getOtherRestaurant().get(position));
            }
        });
        // The offset saved by the last tap is restored only on smartphones. The scroll is posted
        // so it runs after the rest of this setup has finished.
        if (scrollOffset != -1 && MscApplication.isSmartphone())
            restaurantRecycler.post(this::scrollToOffset);
    }

    private void scrollToOffset() {
        // The posted call can run after the fragment is detached or its view is gone, so it
        // returns early in those cases.
        if (!isAdded() || getView() == null)
            return;
        final NestedScrollView scrollView = getView().findViewById(R.id.root_layout);
        // The offset is cut to an int, so 650.7 scrolls to 650.
        scrollView.smoothScrollTo(0, (int) scrollOffset);
    }

    /**
     * Single-select list of one day's slots. The constructor sorts the given list in place by date
     * and time, so the caller's list is reordered as well.
     */
    protected class TimeSlotAdapter extends SelectionAdapter {

        private final List<DataTime.TimeSlot> timeSlots;

        private TimeSlotAdapter(final List<DataTime.TimeSlot> timeSlots) {
            Collections.sort(timeSlots, (slot, slot2) -> slot.getDateAndTime().compareTo(slot2.getDateAndTime()));
            this.timeSlots = timeSlots;
            setActivated(true);
            setMultiSelect(false);
            setAllowEmptySelection(false);
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_hours_blue;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.findTextView(R.id.text_item).setText(DateUtils.formatAmPm(timeSlots.get(position).getDateAndTime(), dayFormat));
            final boolean selected = isSelected(position);
            // A selected slot gets the deck_selected colour and every other slot gets msc_blue,
            // chosen again on each bind.
            holder.getItemView().setBackgroundColor(selected
                    ? getResources().getColor(R.color.deck_selected)
                    : getResources().getColor(R.color.msc_blue));
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            final DataTime.TimeSlot item = timeSlots.get(position);
            // Slots that clash with another booking or fall after valdatro are ignored: the
            // selection does not change and no callback runs.
            switch (bookingManager.getSlotState(item.getDateAndTime())) {
                case OTHER_BOOKING_SAME_TIME:
                case AFTER_VALDATRO:
                    return;
            }
            super.onItemClick(holder, view, position);
            // The calendar records the new time before onTimeSlotSelected runs.
            bookingManager.setSelectedTime(item.getDateAndTime());
            onTimeSlotSelected(item);
        }

        @Override
        public int getItemCount() {
            return timeSlots.size();
        }
    }

    protected void requestResult() {
        RestaurantMasterFragment.checkReservationThen(this, this::loadResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_result, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the first view creation the calendar is built from the filter and the selected date.
        // On a later recreation the same instance only gets the new context, so its state is kept.
        if (bookingManager == null) {
            bookingManager = new BookingCalendar(getContext());
            bookingManager.setFilter(restaurantFilter);
            bookingManager.setSelectedDate(getDataComponent().getSelectedDate());
        } else bookingManager.attachContext(getContext());
        oopsText = view.findViewById(R.id.oops_text);
        TextView hi_customer = view.findViewById(R.id.hi_customer);
        String customerHi = getString(R.string.velbelia_hi);
        // Fills the {firstname} placeholder in the greeting with the logged-in identity's first or
        // other name.
        customerHi = customerHi.replace("{firstname}", MscApplication.getLoggedAccount().identity.getFirstNameOrOtherName());
        hi_customer.setText(customerHi);
        messageText = view.findViewById(R.id.number_resturant);
        noResultLayout = view.findViewById(R.id.layout_no_result);
        restaurantRecycler = view.findViewById(R.id.recycler);
        timeSlotRecycler = view.findViewById(R.id.recyclerView_time_slot);
        descriptionText = view.findViewById(R.id.text_description);
        // This starting layout manager comes from the configured strategy; showOtherRestaurants
        // later replaces it with a vertical LinearLayoutManager.
        restaurantRecycler.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        // Runs last, after every view field is bound, because the result handlers write to those
        // views.
        requestResult();
    }

    /**
     * Outer adapter that shows one card per day, with a formatted day title and a nested
     * horizontal list of that day's slots.
     */
    public class TimeSlotDayAdapter extends InflatingAdapter {


        private final List<DataTime.DayAndTime> dayAndTimes;
        private final SimpleDateFormat headerFormat = DateUtils.getDateFormat7();

        protected TimeSlotDayAdapter(List<DataTime.DayAndTime> timeSlots) {
            this.dayAndTimes = timeSlots;
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_component_time_slot;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DataTime.DayAndTime dayAndTime = dayAndTimes.get(position);
            holder.findTextView(R.id.title).setText(DateUtils.formatEncoded(headerFormat, dayAndTime.getDay()));
            final RecyclerView recyclerView = holder.findView(R.id.recycler_view_card);
            // A new TimeSlotAdapter is made on every bind, so rebinding a card sorts that day's
            // list again.
            recyclerView.setAdapter(new TimeSlotAdapter(dayAndTime.getTimeList()));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            // Turning off change animations stops a rebound or reselected slot from cross-fading.
            if (recyclerView.getItemAnimator() != null)
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        @Override
        public int getItemCount() {
            return dayAndTimes.size();
        }


    }
}
