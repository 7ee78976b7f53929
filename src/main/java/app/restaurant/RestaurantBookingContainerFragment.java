/*
 * Chooses which booking step this container shows once its view exists, using the shared booking
 * state from RestaurantMasterFragment.getState. A restaurant passed to newInstanceWithRestaurant
 * is copied into the shared reservation only if the reservation has none yet. A reservation
 * restaurant with a pin goes through VerifyPassCodeFragment before RestaurantBookingFragment, and
 * one without a pin goes straight to RestaurantBookingFragment. With no restaurant at all, the
 * day-time and filter are cleared and RestaurantAvailabilityFragment2 is shown instead.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;
import com.accenture.msc.model.restaurant.Restaurant;

import app.fragment.BaseViewFragment;
import app.postbooking.PostBookingMainFragment;

public class RestaurantBookingContainerFragment extends BaseViewFragment {
    /**
     * Set only through newInstanceWithRestaurant; stays null for instances built with newInstance.
     */
    private Restaurant restaurant;

    public static RestaurantBookingContainerFragment newInstance() {
        return new RestaurantBookingContainerFragment();
    }

    public static RestaurantBookingContainerFragment newInstanceWithRestaurant(Restaurant restaurant) {
        RestaurantBookingContainerFragment fragment = new RestaurantBookingContainerFragment();
        fragment.restaurant = restaurant;
        return fragment;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.RESTAURANT;
    }

    public RestaurantMasterFragment.BookingState getBookingViewModel() {
        return RestaurantMasterFragment.getState(this);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (canShowContent()) {

            // An existing reservation restaurant wins, so a restaurant already chosen upstream is
            // not overwritten by the one passed in.
            if (restaurant != null && getBookingViewModel().getReservation().getRestaurant() == null) {
                getBookingViewModel().getReservation().setRestaurant(restaurant);
            }

            if (getBookingViewModel().getReservation().getRestaurant() != null) {
                if (getBookingViewModel().getReservation().getRestaurant().getPin() != null) {
                    showChildFragment(VerifyPassCodeFragment.newInstance(RestaurantBookingFragment.newInstance(), getBookingViewModel().getReservation().getRestaurant().getPin()));
                    // Returning here keeps the unwrapped RestaurantBookingFragment below from
                    // replacing the pass-code screen.
                    return;
                }
                showChildFragment(RestaurantBookingFragment.newInstance());
            } else {
                if (getBookingViewModel() != null) {
                    getBookingViewModel().setDayTime(null);
                    getBookingViewModel().setFilter(null);
                }

                showChildFragment(RestaurantAvailabilityFragment2.newInstance());
            }
        }
    }
}
