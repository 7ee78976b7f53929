/*
 * Availability screen where the user picks a day, a time slot, restaurants and passengers before a
 * restaurant search. Once a reservation check passes, onViewCreated starts an AvailabilityLoader
 * that runs the availability and travel-mates requests in parallel; the loader builds
 * restaurantSelector and fills restaurants, which later steps depend on. The day, slot and
 * passenger state and the callbacks onAvailabilityLoaded, onDayAndTimeSelected and
 * onTimeSlotSelected come from the parent screen. This subclass adds a horizontal carousel of time
 * slots through TimeSlotAdapter. onTimeSlotSelected stores a RestaurantsFilter in the booking
 * context and opens RestaurantResultFragment.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.fragment.BaseMasterFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.components.RestaurantSelectionView;
import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestaurantAvailabilityFragment2 extends RestaurantAvailabilityFragment implements ParamsProvider {

    private RecyclerView timeCarousel;

    /**
     * Restaurants found in the availability locations, filled by AvailabilityLoader; used as the
     * whole set when no restaurant is picked.
     */
    List<Restaurant> restaurants = new ArrayList<>();

    /**
     * Null until AvailabilityLoader has finished, yet the slot click handler, onTimeSlotSelected
     * and onDayAndTimeSelected all call it.
     */
    RestaurantSelectionView restaurantSelector;

    private TimeSlotAdapter timeAdapter;

    private View timeLayout;

    public static RestaurantAvailabilityFragment2 newInstance() {
        return new RestaurantAvailabilityFragment2();
    }

    @Override
    public void addParams(List<Object> params) {
        // Supplies the booking context's restaurant-type tag as this screen's parameter.
        params.add(getBookingContext().getRestaurantType().getTag());

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_availability_bottom_button, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.availability), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.main_layout_availability);
        timeCarousel = (RecyclerView) view.findViewById(R.id.carousel_time);
        timeLayout = view.findViewById(R.id.time_layout);
        timeCarousel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Set back to false at the end of onAvailabilityLoaded.
        FragmentHelper.setVisibleState(this, true);

        RestaurantMasterFragment.checkReservationThen(this, () -> loadRestaurantData(view, layout));

    }

    private void loadRestaurantData(View view, LinearLayout layout) {
        List<ParallelRequestListener.ChildRequestListener> list = new ArrayList<>();
        // Indices 0 and 1 are the slots that AvailabilityLoader reads with getResult(0) and
        // getResult(1).
        list.add(new RestaurantAvailabilityListener(this, this, 0));
        list.add(new TravelMatesListener(this, this, 1));

        new AvailabilityLoader(this, list, this, view, layout).start();
    }


    /**
     * Single-select adapter over one day's time slots that always keeps exactly one item selected
     * once one is chosen. The constructor preselects the slot that passengerHelper.findSlotIndex
     * returns and sends its time to passengerHelper. If that index is negative, nothing is
     * selected and getSelectedDate returns null.
     */
    private class TimeSlotAdapter extends SelectionAdapter {

        private final List<DataTime.TimeSlot> slots;

        private final SimpleDateFormat dateFormat = DateUtils.loadDateFormat();

        private TimeSlotAdapter(List<DataTime.TimeSlot> slots) {
            this.slots = slots;
            setMultiSelect(false);
            setAllowEmptySelection(false);
            setActivated(true);
            int slotToSelect = passengerHelper.findSlotIndex(slots);
            if (slotToSelect >= 0) {
                setSelected(slotToSelect, true);
                passengerHelper.setSelectedTime(slots.get(slotToSelect).getDateAndTime());
            }
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TextView appText = holder.findTextView(R.id.text_item);
            appText.setText(DateUtils.formatAmPm(slots.get(position).getDateAndTime(), dateFormat));
            // The selected slot gets the highlight background and white text, and the others get a
            // white background and blue text.
            holder.getItemView().setBackgroundColor(getResources().getColor
                    (isSelected(position) ? R.color.deck_selected : R.color.msc_white));
            appText.setTextColor(getResources().getColor(isSelected(position) ? R.color.msc_text_regular_white : R.color.msc_text_regular_blue));

        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {

            DataTime.TimeSlot slot = slots.get(position);

            switch (passengerHelper.getTimeStatus(slot.getDateAndTime())) {
                // slots clashing with another booking or after valdatro cannot be chosen
                case OTHER_BOOKING_SAME_TIME:
                case AFTER_VALDATRO:
                    break;

                default:
                    // Only allowed slots update the selection, the passenger helper's time and the
                    // booking context's slot, and then close the picker and re-check the confirm
                    // button.
                    super.onItemClick(holder, view, position);
                    passengerHelper.setSelectedTime(slot.getDateAndTime());
                    getBookingContext().setTimeSlot(slot);
                    restaurantSelector.collapseList();
                    refreshCheckButton();
                    break;

            }


        }

        @Override
        public int getItemCount() {
            return slots.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_hours;
        }

        @Override
        protected void onHolderCreated(InflatingAdapter.InflatingHolder holder, int position) {
            super.onHolderCreated(holder, position);
            holder.findTextView(R.id.text_item).setBackground(null);
        }

        /**
         * Scans for the first selected position and returns null when none is selected.
         */
        public Date getSelectedDate() {
            for (int i = 0; i < getItemCount(); i++) {
                if (isSelected(i)) {
                    return slots.get(i).getDateAndTime();
                }
            }
            return null;
        }

        public DataTime.TimeSlot getSelectedSlot() {
            for (int i = 0; i < getItemCount(); i++) {
                if (isSelected(i)) {
                    return slots.get(i);
                }
            }
            return null;
        }

        /**
         * When selectedSlot is null, the constructor's preselection is kept. Otherwise the
         * selection is cleared first, so a slot whose time matches nothing leaves the adapter with
         * no selection. Returns this so it can be chained after the constructor.
         */
        public TimeSlotAdapter selectSlot(DataTime.TimeSlot selectedSlot) {
            if (selectedSlot != null) {
                clearSelection();

                for (int i = 0; i < slots.size(); i++) {
                    if (DateUtils.isSameTime(selectedSlot.getDateAndTime(),
                            slots.get(i).getDateAndTime())) {
                        setSelected(i, true);
                    }
                }
            }
            return this;
        }
    }

    @Override
    protected void onTimeSlotSelected(DataTime.TimeSlot timeSlot) {

        List<Restaurant> restaurants;
        boolean noRestaurantFilter = false;

        // no selection means every available restaurant
        if (restaurantSelector.getSelectedItem().isEmpty()) {
            restaurants = this.restaurants;
            noRestaurantFilter = true;
        } else {
            restaurants = restaurantSelector.getSelectedItem();
        }

        super.passengers = super.passengerAdapter.getSelectedWrappers();

        getBookingContext().setPassengers(super.passengers);

        // The filter takes its slot from timeAdapter, not from the timeSlot argument.
        getBookingContext().setFilter(new RestaurantsFilter(timeAdapter.getSelectedSlot(), passengers, restaurants,
                noRestaurantFilter));

        FragmentUtils.navigateWithResultSimple(this, RestaurantResultFragment.newInstance(getBookingContext().getFilter(), null));
    }

    @Override
    protected void onAvailabilityLoaded(RestaurantAvailability restaurantAvailability) {

        // Stores the day and time currently chosen on the parent screen; the result can be null.
        getBookingContext().setDayTime(getSelectedDayAndTime());

        // This check guards the get(0) below.
        if (!restaurantAvailability.getDataTime().getDayAndTimeList().isEmpty()) {
            timeLayout.setVisibility(View.VISIBLE);

            // With a stored day, its time list is shown and the stored slot is reselected. Without
            // one, the first day of the availability is used with only the constructor's
            // preselection.
            if (getBookingContext().getDayTime() != null) {
                timeAdapter = new TimeSlotAdapter(getBookingContext().getDayTime().getTimeList())
                        .selectSlot(getBookingContext().getTimeSlot());
            } else {
                timeAdapter =
                        new TimeSlotAdapter(restaurantAvailability.getDataTime().getDayAndTimeList().get(0).getTimeList());
            }

            timeCarousel.setAdapter(timeAdapter);

        } else {

            timeLayout.setVisibility(View.GONE);
        }

        refreshCheckButton();

        FragmentHelper.setVisibleState(this, false);
    }

    @Override
    protected boolean hasRequiredData() {
        // All three adapters and a chosen day must exist, and a slot must be selected, before the
        // check passes; timeSlotAdapter belongs to the parent screen and timeAdapter to this one.
        return timeSlotAdapter != null && timeAdapter != null && passengerAdapter != null &&
                getSelectedDayAndTime() != null && timeAdapter.getSelectedDate() != null &&
                passengerAdapter.getSelectedPassengers() != null;
    }

    @Override
    protected void onDayAndTimeSelected(DataTime.DayAndTime dayAndTime) {
        restaurantSelector.collapseList();

        // A new adapter for the chosen day replaces the old one, so any earlier slot selection is
        // dropped.
        timeAdapter = new TimeSlotAdapter(dayAndTime.getTimeList());

        // May pass null when the helper finds no slot to preselect for this day.
        passengerHelper.setSelectedTime(timeAdapter.getSelectedDate());

        timeCarousel.setAdapter(timeAdapter);
    }
}
