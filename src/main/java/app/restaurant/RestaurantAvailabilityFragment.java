/*
 * Abstract base for the form where the user picks a date and a party for a restaurant booking.
 * onViewCreated builds a BookingCalendar seeded from the booking state and sets up two horizontal
 * carousels and the check button. A subclass then calls loadAvailability, which builds the
 * passenger adapter and the date adapter and restores earlier selections. Selections are written
 * both to the calendar and to the shared booking state from RestaurantMasterFragment. Pressing the
 * check button validates the party against the chosen day and hands a TimeSlot to the subclass.
 * loadAvailability needs the views and calendar created in onViewCreated.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.fragment.postbooking.add_passenger.AddPassengerMasterFragment;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.DateAdapter;
import app.adapters.TravelMatesAdapter;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.TextViewUtils;

import app.booking.BookingCalendar;

import java.util.Date;
import java.util.List;

public abstract class RestaurantAvailabilityFragment extends FormFragment {

	/*START DATA_COMPONENT*/

	protected RecyclerView dateCarousel;
	/**
	 * Both carousels and the calendar are created in onViewCreated. The two adapters stay null
	 * until loadAvailability runs.
	 */
	protected RecyclerView peopleCarousel;
	protected DayTimeAdapter timeSlotAdapter;
	protected TravelMatesAdapter passengerAdapter;
	protected BookingCalendar passengerHelper;
	protected View checkButton;
	protected List<PassengerWrapper> passengers;

	/*END DATA_COMPONENT*/


	protected abstract boolean hasRequiredData();

	// region ACTIONS

	public void refreshCheckButton() {
		// checkButton is null before onViewCreated. The click listener is set on every refresh,
		// whatever hasRequiredData returns, so onSlotClicked checks the adapters and the selection
		// again itself.
		if(checkButton != null) {
			TextViewUtils.setEnabledAlpha(checkButton, hasRequiredData());
			checkButton.setOnClickListener(this::onSlotClicked);
		}
	}

	@SuppressWarnings("unused")
	protected abstract void onDayAndTimeSelected(DataTime.DayAndTime dayAndTime);

	protected DataTime.DayAndTime getSelectedDayAndTime() {
		// Returns null until loadAvailability has built the date adapter.
		return timeSlotAdapter != null ? timeSlotAdapter.getSelectedDay() : null;
	}

	protected RestaurantMasterFragment.BookingState getBookingContext() {
		return RestaurantMasterFragment.getState(this);
	}

	protected abstract void onTimeSlotSelected(DataTime.TimeSlot timeSlot);

	private void onSlotClicked(View view) {
		// A tap that arrives before availability has loaded does nothing.
		if(passengerAdapter == null || timeSlotAdapter == null) { return; }
		List<PassengerWrapper> passengers = passengerAdapter.getSelectedWrappers();
		DataTime.DayAndTime dayAndTime = timeSlotAdapter.getSelectedDay();
		if(passengers != null && dayAndTime != null) {
			// A single selected passenger for whom isInDepartureDayOrNext is true for the chosen
			// day blocks the booking with a dialog.
			if(hasPassengerInDepartureDay(passengers, dayAndTime.getDay())) {
				DialogHelper.createBuilder(getContext())
						.setMessage(R.string.valdatro_date_after_reservation_date)
						.setPositiveButton(null)
						.show();
			} else {
				// The submitted flag is cleared before the subclass moves on with the new slot.
				getBookingContext().setSubmitted(false);
				// The slot carries only the day and the product code of the first time. For
				// example, times [A, B] give A's code, and an empty time list gives null.
				onTimeSlotSelected(new DataTime.TimeSlot(dayAndTime.getDay(),
						!dayAndTime.getTimeList().isEmpty() ? dayAndTime.getTimeList().get(0).getProductCode() : null));
			}
		}
	}

	// endregion

	private boolean hasPassengerInDepartureDay(List<PassengerWrapper> passengers, Date day) {
		// Returns on the first matching passenger. An empty list yields false.
		for(PassengerWrapper passenger : passengers) {
			if(passenger.getPassenger().isInDepartureDayOrNext(day)) { return true; }
		}
		return false;
	}

	protected class DayTimeAdapter extends DateAdapter {

		/**
		 * The base adapter receives the list after the booking state has filtered it, so positions
		 * refer to the filtered days, not the raw availability list.
		 */
		private DayTimeAdapter(List<DataTime.DayAndTime> days) {
			super(getBookingContext().filterAvailableTimes(days));
		}

		@Override
		protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
			DataTime.DayAndTime dayAndTime = days.get(position);
			Date day = dayAndTime.getDay();
			// A day after valdatro ignores the tap: no selection and no booking state
			// change. The button is still refreshed below.
			switch (passengerHelper.checkDayStatus(day)) {
				case AFTER_VALDATRO:
					break;
				default:
					super.onItemClick(holder, view, position);
					// The calendar and the booking state take the new day before
					// onDayAndTimeSelected runs.
					passengerHelper.selectDay(day);
					getBookingContext().setDayTime(dayAndTime);
					onDayAndTimeSelected(dayAndTime);
					break;
			}
			refreshCheckButton();
		}

		@Override
		public void selectDate(Date date) {
			// A negative index, for a date that is not in the list such as an unavailable
			// reservation date, leaves nothing selected and the calendar unchanged.
			int idx = passengerHelper.findDayIndex(date, days);
			if(idx >= 0) {
				setSelected(idx, true);
				passengerHelper.selectDay(days.get(idx).getDay());
			}
		}
	}

	// region LOADERS

	protected void loadAvailability(RestaurantAvailability availability, TravelMates mates) {
		// Storing the mates in the booking state lets TravelMatesRequestListener answer from it on
		// a later load instead of requesting again.
		getBookingContext().setWrappers(mates);
		passengerAdapter = new TravelMatesAdapter(mates, true, true) {

			@Override
			protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
				super.onItemClick(holder, view, position);
				passengerHelper.setSelectedPassengers(getSelectedWrappers());
				refreshCheckButton();
			}

			@Override
			public boolean canSelect(PassengerWrapper passenger, int position) {
				// Passengers who are already selected go straight to the default rule, so the
				// guest limit applies only to adding. For example, with maxGuests 4 and four
				// selected, tapping a fifth shows the alert with 4 in place of {maxGuests} and
				// refuses.
				if (isSelected(position)) {
					return super.canSelect(passenger, position);
				} else if (getSelectedPassengers().size() >= availability.getMaxGuests()) {
					DialogHelper.createBuilder(RestaurantAvailabilityFragment.this.getContext())
							.setMessage(RestaurantAvailabilityFragment.this.getString(R.string.alert_max_passenger_restaurant).replace("{maxGuests}",
									String.valueOf(availability.getMaxGuests())))
							.setNegativeButton(null)
							.show();
					return false;
				} else {

					// The calendar judges the passenger against its current day and selection. OK
					// and OTHER_BOOKING allow selection, a same-time clash or AFTER_VALDATRO
					// refuses it, and any other status falls through to the default rule.
					BookingCalendar.Status status = passengerHelper.getPassengerStatus(passenger);

					switch (status) {
						case OTHER_BOOKING:
						case OK:
							return true;
						case OTHER_BOOKING_SAME_TIME:
						case AFTER_VALDATRO:
							return false;
					}

					return super.canSelect(passenger, position);
				}
			}

			@Override
			public void onAddPressed() {
				super.onAddPressed();
				// The current party and day are saved to the booking state before opening the
				// add-passenger flow, so they can be restored from it when the form is loaded
				// again.
				if (getItemCount() < availability.getMaxNumberPassengers()) {
					getBookingContext().setPassengers(getSelectedWrappers());
					getBookingContext().setDayTime(timeSlotAdapter.getSelectedDay());
					FragmentUtils.navigateWithResultSimple(RestaurantAvailabilityFragment.this,
							AddPassengerMasterFragment.newInstance(true, getBookingContext()));
				}
			}

		};
		// Selection priority: the passengers field set by a subclass when it moved on, then self
		// when the booking state holds no passengers, then the booking state's passengers.
		if(passengers!=null) {
			passengerAdapter.setSelection(passengers);
		} else if(getBookingContext().getPassengers().isEmpty()) {
			passengerAdapter.selectSelf();
		} else {
			passengerAdapter.setSelection(getBookingContext().getPassengers());
		}
		// The calendar is synced with the initial selection so passenger statuses and day checks
		// use it.
		passengerHelper.setSelectedPassengers(passengerAdapter.getSelectedWrappers());
		peopleCarousel.setAdapter(passengerAdapter);
		timeSlotAdapter = new DayTimeAdapter(availability.getDataTime().getDayAndTimeList());
		// Reselects the booking state's reservation date if it is among the available days.
		timeSlotAdapter.selectDate(getBookingContext().getReservationDate());
        dateCarousel.setAdapter(timeSlotAdapter);
		// Refreshes only after both adapters exist, so hasRequiredData can be true.
		refreshCheckButton();
		onAvailabilityLoaded(availability);
	}

	protected abstract void onAvailabilityLoaded(RestaurantAvailability availability);

	// endregion

	// region LAYOUT

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_restaurant_availability, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		// The calendar is rebuilt for each view and seeded with the booking state's selected date.
		passengerHelper = new BookingCalendar(getContext());
		passengerHelper.setDate(getBookingContext().getSelectedDate());
        peopleCarousel = (RecyclerView) view.findViewById(R.id.carousel_people);
		LinearLayoutManager llm1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		peopleCarousel.setLayoutManager(llm1);
		dateCarousel = (RecyclerView) view.findViewById(R.id.carousel_date);
		LinearLayoutManager llm2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		dateCarousel.setLayoutManager(llm2);
		checkButton = view.findViewById(R.id.button_check_availability);
		// At this point the adapters are still null, so the button starts in its not-ready look.
		refreshCheckButton();
	}

	// endregion

}
