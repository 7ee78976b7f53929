/*
 * Shows the outcome of a restaurant availability check for a filter. showResult dispatches on the
 * result kind to direct choose, time slots, other restaurants or no restaurants. Picking a time
 * slot reruns the check with a copied filter. onRestaurantResult then either applies a
 * direct-choose result here or pushes a new instance of this screen carrying the result.
 * Reservation details are written to the data component's reservation before the recap screen
 * opens.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.msccruises.mscforme.R;

import app.adapters.DetailColumns;
import app.fragment.BaseMasterFragment;
import app.fragment.RestaurantResultFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import java.util.List;

public class RestaurantSearchFragment extends RestaurantResultFragment implements ParamsProvider {

	/*START DATA_COMPONENT*/

	private boolean hasDirectChoose = false;
	private boolean showMainFlow=false;

	/*END DATA_COMPONENT*/

	public static RestaurantSearchFragment newInstance(RestaurantsFilter filter, RestaurantsFiltersResult result, boolean directChoose, boolean showMainFlow) {
        // The filter is cloned so each screen keeps its own filter object. The result may be null,
        // as when the booking form opens this screen.
        RestaurantSearchFragment res = new RestaurantSearchFragment();
        res.restaurantFilter = filter.clone();
        res.filterResult = result;
        res.hasDirectChoose = directChoose;
        res.showMainFlow = showMainFlow;
		return res;
	}

	@Override
	public void addParams(List<Object> params) {
		// Reads the id from the reservation's restaurant, so one must have been set on the
		// reservation before this is called.
		params.add(getDataComponent().getReservation().getRestaurant().getId());
	}

    @Override
    protected void onRestaurantResult(RestaurantsFiltersResult result,
                                      RestaurantsFilter restaurantFilter, Restaurant restaurant, boolean showMainFlow) {
        // onTimeSlotSelected passes null here, so the reservation and toolbar change only when a
        // caller supplies a restaurant.
        if (restaurant != null) {
            getDataComponent().getReservation().setRestaurant(restaurant);
            FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
                    restaurant.getTitle(), this);
        }
        // A direct-choose result is applied in place with hasDirectChoose false, so it goes
        // straight to showSelectedRestaurant. Any other kind opens a new search screen with direct
        // choose off.
        if (result.getResult().equals(RestaurantsFiltersResult.Result.DIRECTCHOOSE)) {
            // if direct choose I can go and show the result
            showDirectChooseResult(result, restaurantFilter, false);
        } else {
            // otherwise I'm opening a new "search" window
            FragmentUtils.navigateWithResultSimple(this,
                    RestaurantSearchFragment.newInstance(restaurantFilter, result, false, showMainFlow));
        }
    }

    private void showDirectChooseResult(RestaurantsFiltersResult result, RestaurantsFilter restaurantsFilter, boolean hasDirectChoose) {
        // The direct-choose product, date, reservation id and guests are copied into the
        // reservation before anything is displayed.
        getDataComponent().getReservation().setProduct(result.getDirectChooseProduct());
        getDataComponent().getReservation().setReservationDate(result.getDirectChooseDate());
        getDataComponent().getReservation().setReservationId(result.getReservationId());
        getDataComponent().getReservation().setNumberGuests(restaurantsFilter.getPassengerList());

        oopsText.setVisibility(View.GONE);
        // With direct choose, the dates are listed and a tap on any of them selects the same
        // result. Without it, the restaurant is selected at once.
        if (hasDirectChoose) {
            messageText.setVisibility(View.VISIBLE);
            timeSlotRecycler.setAdapter(new DirectChooseAdapter(this, result.getDirectChooseDateList(), result, hasDirectChoose));
            timeSlotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            messageText.setVisibility(View.GONE);
            showSelectedRestaurant(result, hasDirectChoose);
        }
    }

    final void showSelectedRestaurant(RestaurantsFiltersResult result, boolean hasDirectChoose) {
        // A missing restaurant shows a message that depends on the flag and hides the description
        // and slots.
        if (result.getSelectRestaurant() == null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(hasDirectChoose ? R.string.restaurant_no_available : R.string.restaurant_no_times_slot);
            descriptionText.setVisibility(View.GONE);
            timeSlotRecycler.setVisibility(View.GONE);
        } else {
            // The selected restaurant is stored on the reservation before the recap opens, and the
            // recap reads it from there.
            getDataComponent().getReservation().setRestaurant(result.getSelectRestaurant());
            if (showMainFlow) {
                FragmentUtils.navigateWithResultSimple(this, RestaurantRecapFragment.newInstance());
            } else {
                FragmentUtils.navigateWithResultSimple(this, RestaurantRecapFragment.newInstance());
            }
        }
    }

	// region LAYOUT

    @Override
    protected void showNoRestaurants() {
        super.showNoRestaurants();
        timeSlotRecycler.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
    }

    @Override
    protected void showTimeSlots(RestaurantsFiltersResult result) {
        super.showTimeSlots(result);
        descriptionText.setVisibility(View.VISIBLE);
        // In direct-choose mode the message is hidden. Otherwise the oops and message texts show
        // and the description asks for a new day.
        if (hasDirectChoose) {
            messageText.setVisibility(View.GONE);
        } else {
            oopsText.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            descriptionText.setText(R.string.restaurant_select_new_day);
        }
    }

    @Override
    public void onTimeSlotSelected(DataTime.TimeSlot timeSlot) {
        // The screen's own filter stays unchanged. The clone holds the time slot and is passed on
        // to onRestaurantResult.
        final RestaurantsFilter filter = restaurantFilter.clone();
        filter.setTimeSlot(timeSlot);
        new SpinnerRequestListener<RestaurantsFiltersResult>(this) {
            @Override
            public void onResponse(RestaurantsFiltersResult response) {
                super.onResponse(response);
                onRestaurantResult(response, filter, null, showMainFlow);
            }

            @Override
            protected boolean submit() {
                // The check runs against the data component's restaurant list.
                RestaurantSearchFragment.this.getPresenter().getRestaurantService().checkRestaurantsAvailability(filter,
                        RestaurantSearchFragment.this.getDataComponent().getRestaurants(), this);
                return true;
            }

        }.start();
    }


    @Override
    protected void showResult(RestaurantsFiltersResult result) {

        // Every result kind starts with the list hidden and the no-result layout and time slots
        // visible. Each branch then adjusts these.
        restaurantRecycler.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);

        timeSlotRecycler.setVisibility(View.VISIBLE);



        switch (result.getResult())
        {
            case DIRECTCHOOSE: {
                showDirectChooseResult(result,restaurantFilter,hasDirectChoose);
                break;
            }
            case AVAILABLE:
            case NOTAVAILABLEINTIME: {
                showTimeSlots(result);
                break;
            }
            case OTHERRESTAURANT: {
                showOtherRestaurants(result);
                break;
            }
            // Any result kind not matched above is treated as no restaurants.
            default: {
                showNoRestaurants();
            }
        }

    }

    @Override
    protected void showOtherRestaurants(RestaurantsFiltersResult result) {
        super.showOtherRestaurants(result);
        oopsText.setVisibility(View.VISIBLE);
    }

    @Override
	public void onResume() {
		super.onResume();
		// The toolbar title comes from the filter's direct-choose restaurant.
		FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
				restaurantFilter.getDirectChoose().getTitle(), this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Initial state: only the no-result layout is visible, and the message, restaurant list
		// and oops text stay hidden until showResult decides.
		messageText = (TextView) view.findViewById(R.id.number_resturant);
		restaurantRecycler = (RecyclerView) view.findViewById(R.id.recycler);
		view.findViewById(R.id.line).setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		restaurantRecycler.setVisibility(View.GONE);
		oopsText = (TextView) view.findViewById(R.id.oops_text);
		oopsText.setVisibility(View.GONE);
		noResultLayout = (LinearLayout) view.findViewById(R.id.layout_no_result);
		noResultLayout.setVisibility(View.VISIBLE);
		descriptionText = (TextView) view.findViewById(R.id.text_description);
		descriptionText.setText(R.string.restaurant_select_the_time);


        // getNumber is a string. It is parsed to pick the guests label and shown as is. For
        // example, "2" selects the label for two guests and displays 2.
        DetailColumns.ofId(view, R.id.total_recap)
                .column1Text(DateUtils.formatUpper(restaurantFilter.getTime(), timeFormat))
                .setValue(dateFormat.format(restaurantFilter.getTime()))
                .column2(TextViewUtils.getGuestsLabel(Integer.parseInt((restaurantFilter.getNumber()))))
                .setValue(restaurantFilter.getNumber());
        super.onViewCreated(view, savedInstanceState);
	}

	// endregion

}
