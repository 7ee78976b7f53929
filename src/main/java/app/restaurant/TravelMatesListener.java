/*
 * Child request in slot 1 of the availability screen's parallel load, producing the travel mates.
 * When the booking context already holds wrappers, they are delivered at once through onResponse
 * with no request. Otherwise they are fetched from the onboard requests.
 */
package app.restaurant;

import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
import com.accenture.msc.model.passenger.TravelMates;

import app.common.BaseFragment;

class TravelMatesListener extends ParallelRequestListener.ChildRequestListener<TravelMates> {

    final RestaurantAvailabilityFragment2 fragment;

    TravelMatesListener(RestaurantAvailabilityFragment2 fragment, BaseFragment holderFragment, int index) {
        super(holderFragment, index);
        this.fragment = fragment;
    }

    @Override
    protected void execute() {
        // reuse the travel mates already loaded, if any
        if (fragment.getBookingContext().getWrappers().isEmpty()) {
            fragment.getPresenter().getOnboardRequests().getTravelMatesRestaurant(this);
        } else {
            onResponse(fragment.getBookingContext().getWrappers());
        }
    }


}
