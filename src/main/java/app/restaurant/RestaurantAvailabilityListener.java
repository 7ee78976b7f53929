/*
 * Child request in slot 0 of the availability screen's parallel load: it asks the restaurant
 * manager for the default availability with a null first argument and itself as the listener.
 */
package app.restaurant;

import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
import com.accenture.msc.model.restaurant.RestaurantAvailability;

import app.common.BaseFragment;

class RestaurantAvailabilityListener extends ParallelRequestListener.ChildRequestListener<RestaurantAvailability> {

    final RestaurantAvailabilityFragment2 fragment;

    RestaurantAvailabilityListener(RestaurantAvailabilityFragment2 fragment, BaseFragment holderFragment, int index) {
        super(holderFragment, index);
        this.fragment = fragment;
    }

    @Override
    protected void execute() {
        fragment.getPresenter().getRestaurantManager().getDefaultRestaurantAvailability(null, this);
    }


}
