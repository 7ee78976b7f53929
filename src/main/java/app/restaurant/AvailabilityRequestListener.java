/*
 * Child listener that fetches the default availability of the booking fragment's current
 * restaurant and reports it as its ordered part of the parallel load.
 */
package app.restaurant;

import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
import com.accenture.msc.model.restaurant.RestaurantAvailability;

class AvailabilityRequestListener extends ParallelRequestListener.ChildRequestListener<RestaurantAvailability> {
	final RestaurantBookingFragment fragment;

	AvailabilityRequestListener(RestaurantBookingFragment fr, int order) {
		super(fr, order);
		this.fragment = fr;
	}

	@Override
	protected void execute() {
		// The listener passes itself as the callback, so the service's answer comes back through
		// onResponse into the parallel join.
		fragment.getPresenter().getRestaurantService().getDefaultRestaurantAvailability(fragment.restaurant, this);
	}

	@Override
	public void onResponse(RestaurantAvailability response) {
		super.onResponse(response);
	}

}
