/*
 * Concrete availability form for one restaurant. On view creation it takes the restaurant from the
 * reservation if none was set, fills the greeting texts and hides the time-picking views. After
 * checkReservationThen it starts a parallel load of availability and travel mates, which
 * AvailabilityAndMatesJoin feeds into loadAvailability. Confirming a slot rebuilds the reservation
 * and filter in the booking state and opens RestaurantSearchFragment in direct-choose mode.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class RestaurantBookingFragment extends RestaurantAvailabilityFragment implements ParamsProvider {

	/*START DATA_COMPONENT*/

	Restaurant restaurant;

	/*END DATA_COMPONENT*/


	@Override
	protected boolean hasRequiredData() {
		// Requires both adapters, a selected day and a non-null passenger list. An empty passenger
		// list still counts.
		if(timeSlotAdapter != null && passengerAdapter != null) {
			DataTime.DayAndTime dayAndTime = getSelectedDayAndTime();
			List<Passenger> travelMatesPassengers = passengerAdapter.getSelectedPassengers();
			return dayAndTime != null && travelMatesPassengers != null;
		} else {
			return false;
		}
	}

	@Override
	protected void onAvailabilityLoaded(RestaurantAvailability availability) {

	}
	
	// region ACTIONS

	@Override
	protected void onDayAndTimeSelected(DataTime.DayAndTime dayAndTime) {
	}

	@Override
	protected void onTimeSlotSelected(DataTime.TimeSlot timeSlot) {
		// reset common state
		getBookingContext().getReservation().reset();
		getBookingContext().getReservation().setRestaurant(restaurant);

		getBookingContext().setFilter(new RestaurantsFilter(restaurant));
		// Keeping the selection in the passengers field lets loadAvailability restore exactly this
		// party when the form is shown again.
		passengers = passengerAdapter.getSelectedWrappers();
		getBookingContext().getFilter().setNumber(passengers);
		getBookingContext().setPassengers(passengers);
		getBookingContext().getFilter().setTimeSlot(timeSlot);

		// No result yet, direct choose on, main flow off.
		FragmentUtils.navigateWithResultSimple(this,
				RestaurantSearchFragment.newInstance(getBookingContext().getFilter(), null, true, false));
	}

	// endregion

	// region LOADERS

	private void loadAvailabilityAndMates() {
		// Orders 0 and 1 are the slots the join reads back with getResult(0) and getResult(1).
		List<ParallelRequestListener.ChildRequestListener> loaders = new ArrayList<>();
		loaders.add(new AvailabilityRequestListener(this, 0));
		loaders.add(new TravelMatesRequestListener(this, 1));
		AvailabilityAndMatesJoin join = new AvailabilityAndMatesJoin(this, loaders, this);
		join.start();
	}

	// endregion

	// region FACTORY

	public static RestaurantBookingFragment newInstance() {
		return new RestaurantBookingFragment();
	}

	// endregion

	@Override
	public void onResume() {
		super.onResume();
		FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
				restaurant.getTitle(), this);
		FragmentHelper.setListFlag(false, this);
	}

	@Override
	public void addParams(List<Object> params) {
		// The restaurant id is the only parameter this screen contributes.
		params.add(restaurant.getId());
	}

	// region LAYOUT

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A restaurant set beforehand wins. Otherwise the reservation's restaurant is used, and
		// the texts below and onResume rely on it.
		if (restaurant==null){
			restaurant= getBookingContext().getReservation().getRestaurant();
		}
		view.findViewById(R.id.select_restaurant).setVisibility(View.GONE);
		TextView textViewHi = (TextView) view.findViewById(R.id.hi_customer);
		// The {firstname} placeholder is replaced with the logged-in account's first or other
		// name.
		String hiWho = getString(R.string.velbelia_hi).replace("{firstname}",
				MscApplication.getLoggedAccount().identity.getFirstNameOrOtherName());
		textViewHi.setText(hiWho);
		textViewHi.setVisibility(View.VISIBLE);
		view.findViewById(R.id.subTitle).setVisibility(View.VISIBLE);
		TextView textView2 = (TextView) view.findViewById(R.id.text_2);
		String txt2 = getString(R.string.restaurant_you_are_going).replace("{titleRestaurant}",restaurant.getTitle());
		textView2.setText(txt2);
		view.findViewById(R.id.selecte_date).setVisibility(View.VISIBLE);
		view.findViewById(R.id.select_people).setVisibility(View.VISIBLE);
		view.findViewById(R.id.select_time).setVisibility(View.GONE);
		view.findViewById(R.id.carousel_time).setVisibility(View.GONE);
		view.findViewById(R.id.time_layout).setVisibility(View.GONE);
		// Loading waits until checkReservationThen calls back.
		RestaurantMasterFragment.checkReservationThen(this, this::loadAvailabilityAndMates);
	}

	// endregion

}
