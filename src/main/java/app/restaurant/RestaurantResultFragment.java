/*
 * Shows the outcome of a restaurant availability search and moves the user on from it. showResult
 * fills the recap and then, by result type, shows a list of restaurants, alternative time slots,
 * other restaurants or an empty state. A direct-choose result copies the restaurant, product, date
 * and guests into the reservation and opens RestaurantDetailFragment. Choosing a new time slot
 * runs a new availability check on a copy of the filter and opens a fresh instance of this screen
 * with the answer. scrollOffset holds the position of the last tapped item, and on smartphones the
 * list scrolls back to it when shown again.
 */
package app.restaurant;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.DetailColumns;
import app.adapters.RestaurantAdapter;
import app.fragment.BaseMasterFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

public class RestaurantResultFragment extends app.fragment.RestaurantResultFragment {


    private void onDirectChoose(RestaurantsFiltersResult newFilter, View view) {
        getDataComponent().getReservation().setRestaurant(newFilter.getSelectRestaurant());
        getDataComponent().getReservation().setProduct(newFilter.getDirectChooseProduct());
        getDataComponent().getReservation().setReservationDate(newFilter.getDirectChooseDate());
        getDataComponent().getReservation().setNumberGuests(restaurantFilter.getPassengerList());
        FragmentUtils.navigateWithResultSimple(this, RestaurantDetailFragment.newInstance());
    }

    private void scrollToSelection() {
        // The posted call can run after the fragment has been detached or its view destroyed, so
        // each of these is checked first.
        if (isAdded() && getView() != null && getView().findViewById(R.id.root_layout) != null) {
            NestedScrollView scrollView = getView().findViewById(R.id.root_layout);
            scrollView.smoothScrollTo(0, (int) scrollOffset);
        }
    }

    public static RestaurantResultFragment newInstance(final RestaurantsFilter filter, final RestaurantsFiltersResult filterResult) {

        final RestaurantResultFragment fragment = new RestaurantResultFragment();
        // The filter is cloned so later changes here do not reach the caller's copy.
        fragment.restaurantFilter = filter.clone();
        fragment.filterResult = filterResult;
        return fragment;
    }

    private void showRestaurantList(final RestaurantsFiltersResult filterResult, final boolean directchoose) {

        // For example, 3 available restaurants give "3 " plus the plural text, and 0 give "0 "
        // plus the plural. Exactly 1, or any direct-choose result, gives "1 " plus the singular
        // text.
        String message = !directchoose && filterResult.getRestaurantsAvailable().size() != 1 ?
                String.valueOf(filterResult.getRestaurantsAvailable().size()).concat(" ").concat(getString(R.string.restaurant_available_plural)) :
                "1 ".concat(getString(R.string.restaurant_available));

        noResultLayout.setVisibility(View.GONE);
        oopsText.setVisibility(View.GONE);
        getDataComponent().getReservation().setReservationId(filterResult.getReservationId());
        messageText.setText(message);
        final View.OnClickListener clickListener = view -> onDirectChoose(filterResult, view);

        restaurantRecycler.setVisibility(View.VISIBLE);
        restaurantRecycler.setAdapter(new RestaurantAdapter(directchoose ? filterResult.getDirectChoose() :
                filterResult.getRestaurantsAvailable(), this) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
                super.onItemClick(holder, view, position);

                // remember where the clicked item is, to scroll back to it later
                try {
                    // The offset is the list's own top plus the tapped child's top. If that lookup
                    // throws, the error is logged and the offset falls back to 0.
                    scrollOffset = restaurantRecycler.getY() + restaurantRecycler.getChildAt(position).getY();
                } catch (Exception e) {
                    Logger2.errorWithTag("RestaurantResult", "Exception: ", e);
                    scrollOffset = 0.0f;
                }

                if (directchoose) {
                    clickListener.onClick(view);
                } else {
                    chooseRestaurant(filterResult.getRestaurantsAvailable().get(position));
                }
            }
        });

        // Any offset other than -1 triggers the scroll, on smartphones only; posting it waits
        // until the list has been laid out.
        if (scrollOffset != -1.0f && MscApplication.isSmartphone()) {
            restaurantRecycler.post(this::scrollToSelection);
        }
    }


    private void updateRecap() {
        // Shows the "all" text when the selected count reaches the total number of restaurants, so
        // 4 of 4 reads "all" while 2 of 4 reads "2".
        String restaurants = restaurantFilter.getSelectedRestaurants().size() >= getDataComponent().getRestaurants().size() ?
                MscApplication.getInstance().getString(R.string.filter_all) :
                String.valueOf(restaurantFilter.getSelectedRestaurants().size());

        DetailColumns.ofId(getView(), R.id.total_recap)
                .column1Text(getString(R.string.restaurants).toUpperCase())
                .setValue(restaurants)

                .column2Text(DateUtils.formatUpper(restaurantFilter.getTime(), timeFormat))
                .setValue(dateFormat.format(restaurantFilter.getTime()))
                .column3Text(restaurantFilter.getTimeSlot().getMealDescription().toUpperCase())
                .setValue(DateUtils.formatAmPm(restaurantFilter.getTime(), dayFormat))
                .column4(TextViewUtils.getGuestsLabel(Integer.parseInt(restaurantFilter.getNumber())))
                .setValue(restaurantFilter.getNumber());
    }


    @Override
    protected void onRestaurantResult(final RestaurantsFiltersResult newFilter, final RestaurantsFilter restaurantsFilter, final Restaurant restaurant, final boolean resetSelection) {

        // Unlike onDirectChoose, this path also copies the reservation id from the new result.
        if (newFilter.getResult().equals(RestaurantsFiltersResult.Result.DIRECTCHOOSE)) {
            getDataComponent().getReservation().setRestaurant(newFilter.getSelectRestaurant());
            getDataComponent().getReservation().setProduct(newFilter.getDirectChooseProduct());
            getDataComponent().getReservation().setReservationDate(newFilter.getDirectChooseDate());
            getDataComponent().getReservation().setReservationId(newFilter.getReservationId());
            getDataComponent().getReservation().setNumberGuests(restaurantFilter.getPassengerList());
            FragmentUtils.navigateWithResultSimple(this, RestaurantDetailFragment.newInstance());
        } else {
            // Any other result opens a new result screen for that filter and result.
            FragmentUtils.navigateWithResultSimple(this, newInstance(restaurantsFilter, newFilter));

        }
    }

    @Override
    protected void showNoRestaurants() {
        super.showNoRestaurants();

        restaurantRecycler.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showTimeSlots(final RestaurantsFiltersResult filterResult) {
        super.showTimeSlots(filterResult);
        restaurantRecycler.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
        descriptionText.setText(R.string.restaurant_select_new_time);
        oopsText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTimeSlotSelected(final DataTime.TimeSlot timeSlot) {
        // Works on a clone so the filter this screen shows stays unchanged if the request fails.
        final RestaurantsFilter filter = restaurantFilter.clone();
        filter.setTimeSlot(timeSlot);

        new SpinnerRequestListener<RestaurantsFiltersResult>(this) {
            @Override
            public void onResponse(RestaurantsFiltersResult newFilter) {
                super.onResponse(newFilter);

                FragmentUtils.navigateWithResultSimple(RestaurantResultFragment.this, RestaurantResultFragment.newInstance(filter, newFilter));
            }

            @Override
            protected boolean submit() {
                getPresenter().getRestaurantManager().checkRestaurantsAvailability(filter, getDataComponent().getRestaurants(), this);
                return true;
            }
        }.start();

    }


    @Override
    protected void showResult(RestaurantsFiltersResult filterResult) {
        // The recap is refreshed before the result branch is shown.
        updateRecap();

        switch (filterResult.getResult()) {
            case DIRECTCHOOSE:
                showRestaurantList(filterResult, true);
                break;
            case AVAILABLE:
                showRestaurantList(filterResult, false);
                break;
            case NOTAVAILABLEINTIME:
                showTimeSlots(filterResult);
                break;
            case OTHERRESTAURANT:
                showOtherRestaurants(filterResult);
                break;
            default:
                showNoRestaurants();
                break;
        }
    }

    @Override
    protected void showOtherRestaurants(RestaurantsFiltersResult filterResult) {
        super.showOtherRestaurants(filterResult);

        oopsText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.restaurant_thematic), this);
    }
}
