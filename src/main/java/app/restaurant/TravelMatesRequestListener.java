/*
 * Child listener that supplies travel mates for the booking fragment's parallel load. It reuses
 * the booking state's stored wrappers when there are any.
 */
package app.restaurant;

import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
import com.accenture.msc.model.passenger.TravelMates;

class TravelMatesRequestListener extends ParallelRequestListener.ChildRequestListener<TravelMates> {
	final RestaurantBookingFragment fragment;

	TravelMatesRequestListener(RestaurantBookingFragment fr, int order) {
		super(fr, order);
		this.fragment = fr;
	}

	@Override
	protected void execute() {
		// When loadAvailability has already stored wrappers, they are answered straight through
		// onResponse without a request. Otherwise the onboard service is asked.
		if(fragment.getBookingContext().getWrappers().isEmpty()) {
			fragment.getPresenter().getOnboardRequests().getTravelMatesRestaurant(this);
		} else {
			onResponse(fragment.getBookingContext().getWrappers());
		}
	}

}
