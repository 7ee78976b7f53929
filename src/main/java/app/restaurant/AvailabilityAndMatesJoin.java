/*
 * Joins two parallel loads for the restaurant booking screen. Once all child listeners have
 * completed, it passes the availability result and the travel mates result to the fragment
 * together, so the screen is built from both at once.
 */
package app.restaurant;

import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.restaurant.RestaurantAvailability;

import java.util.List;

import app.common.BaseFragment;

class AvailabilityAndMatesJoin extends ParallelRequestListener {
	final RestaurantBookingFragment fragment;

	AvailabilityAndMatesJoin(RestaurantBookingFragment fr, List<ChildRequestListener> loaders, BaseFragment ui) {
		super(loaders, ui);
		this.fragment = fr;
	}

	@Override
	protected void onAllCompleted() {
		super.onAllCompleted();
		// Slot 0 must hold availability and slot 1 travel mates, matching the order values the
		// booking fragment gives its child listeners. If either slot holds anything else,
		// including null, instanceof is false and the fragment is left unchanged.
		if(getResult(0) instanceof RestaurantAvailability && getResult(1) instanceof TravelMates) {
			fragment.loadAvailability((RestaurantAvailability) getResult(0), (TravelMates) getResult(1));
		}
	}

}
