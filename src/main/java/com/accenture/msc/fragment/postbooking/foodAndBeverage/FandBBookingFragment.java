/*
 * Starts the booking step for one restaurant or valralia item picked from a food-and-beverage
 * recap. fromRecap copies the reservation objects out of the recap. When the view is created, the
 * reservation gets the current passengers and is stored in the master state shared with the other
 * food-and-beverage fragments, and a spinner request for availability or shows is started. The
 * reply decides which screen replaces this one: a date selection screen when something can be
 * booked, or the fully booked screen when nothing matches or the request fails. Before the fully
 * booked screen is shown, the shared reservation is flagged all booked, so later screens can read
 * that state.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.valralia.ValraliaShowReference;
import com.accenture.msc.model.foodAndBeverage.FandBValraliaRecap;
import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.accenture.msc.model.foodAndBeverage.FandBRestaurantRecap;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.msccruises.mscforme.R;

import app.fragment.BaseViewFragment;
import app.fragment.BaseMasterFragment;
import app.postbooking.PostBookingMainFragment;
import app.navigation.FragmentHelper;
import com.android.volley.VolleyError;

public class FandBBookingFragment extends BaseViewFragment {

    /**
     * Set only by fromRecap. When it is non-null, onViewCreated takes the restaurant branch and
     * ignores the valralia fields.
     */
    private RestaurantReservation restaurantReservation;
    private ValraliaReservations valraliaReservations;
    /**
     * Gives the location id and the show to fetch. The valralia branch runs only when both this
     * and valraliaReservations are set.
     */
    private ValraliaShowReference valraliaShowReference;
    /**
     * Handed to the first filterShow call on the selected show, before the passenger and location
     * filter runs.
     */
    private boolean showAllShows = false;

    /**
     * Only restaurant and valralia recaps set fields. Any other type gives a fragment that starts no
     * request.
     */
    public static FandBBookingFragment fromRecap(FandBRecapInterface recap) {
        FandBBookingFragment result = new FandBBookingFragment();
        if (recap instanceof FandBRestaurantRecap)
            result.restaurantReservation = ((FandBRestaurantRecap) recap)
                    .getRestaurantReservation();
        else if (recap instanceof FandBValraliaRecap) {
            FandBValraliaRecap valralia = (FandBValraliaRecap) recap;
            result.valraliaReservations = valralia.getValraliaReservations();
            result.valraliaShowReference = valralia.getValraliaShow();
        }
        return result;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.COMPASS;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.FOODANDBEVERAGE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title reads purchase_confirmation once the product's package is booked, and purchase
        // before that.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.PARTIALCANCEL, null,
                getString(getSharedState().getReservation().getProduct().isPackageBooked()
                        ? R.string.purchase_confirmation : R.string.purchase), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is built and started only while isStopped() returns true. Otherwise the view
        // is set up without any network call.
        if (isStopped()) {
            SpinnerRequestListener<?> listener;
            if (restaurantReservation != null) {
                // The guest count comes from the current reservation's passengers. It is set
                // before the reservation goes into shared state, so later screens read the
                // filled-in object.
                restaurantReservation.setNumberGuests(getSharedState().getReservation().getPassengerList());
                getSharedState().setRestaurantReservation(restaurantReservation);
                listener = new SpinnerRequestListener<RestaurantAvailability>(this) {

                    @Override
                    public void onResponse(RestaurantAvailability response) {
                        super.onResponse(response);
                        // An empty day-and-time list means no slot is free. That case is handled
                        // like a full restaurant instead of opening an empty date picker.
                        if (response.getDataTime().getDayAndTimeList().isEmpty()) {
                            getSharedState().getRestaurantReservation().setAllBooked(true);
                            replaceFragmentWithoutTag(FullyBookedFragment.newInstance());
                        } else
                            replaceFragmentWithoutTag(RestaurantDateSelectionFragment.newInstance(response));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A failed request is treated the same as no availability, so the user
                        // lands on the fully booked screen either way.
                        getSharedState().getRestaurantReservation().setAllBooked(true);
                        replaceFragmentWithoutTag(FullyBookedFragment.newInstance());
                    }

                    @Override
                    protected boolean submit() {
                        // Availability is asked for the reservation's restaurant and a party size
                        // equal to the passenger count, for example 3 passengers gives a size of
                        // 3.
                        getPresenter().getRestaurantService().getRestaurantAvailability(restaurantReservation.getRestaurant(),
                                getSharedState().getReservation().getPassengerList().size(), this);
                        return true;
                    }
                };
            } else if (valraliaReservations != null && valraliaShowReference != null) {
                // The passengers and the location id are set here because both are read back later
                // as arguments to the passenger filter on the selected show.
                valraliaReservations.setPassengers(getSharedState().getReservation().getPassengerList());
                valraliaReservations.setValraliaLocationid(valraliaShowReference.getValraliaId());
                getSharedState().setValraliaReservations(valraliaReservations);
                listener = new SpinnerRequestListener<ValraliaDuSoleils>(this) {

                    @Override
                    public void onResponse(ValraliaDuSoleils response) {
                        super.onResponse(response);
                        ValraliaShow selectedShow = null;
                        // A single show in the reply is taken as it is, without checking its id.
                        // With more than one, the child whose id equals the reservation's show id
                        // is chosen. For example, with children A, B and C and a show id of B, the
                        // second child is picked; if no id matches, selectedShow stays null.
                        if (response.size() == 1)
                            selectedShow = response.get(0);
                        else {
                            for (ValraliaShow next : response.getChildren()) {
                                if (valraliaReservations.getShowId().equals(next.getId())) {
                                    selectedShow = next;
                                    break;
                                }
                            }
                        }
                        if (selectedShow != null) {
                            // Two filters run in order: first by the showAllShows flag, then by
                            // the passengers and the location id. Only the result is stored as the
                            // selected show.
                            selectedShow.filterShow(showAllShows);
                            selectedShow.filterShow(valraliaReservations.getPassengers(),
                                    valraliaReservations.getValraliaLocationId());
                            valraliaReservations.setSelectedShow(selectedShow);
                        }
                        // The flow is treated as fully booked when no show is selected or the
                        // selected show has no showings left after filtering.
                        if (valraliaReservations.getSelectedShow() == null
                                || valraliaReservations.getSelectedShow().getShowingsValraliaInfo().isEmpty()) {
                            // This is the same object that was put into shared state above, so the
                            // flag is seen by every fragment that reads the master state.
                            getSharedState().getValraliaReservations().setAllBooked(true);
                            replaceFragmentWithoutTag(FullyBookedFragment.newInstance());
                        } else {
                            replaceFragmentWithoutTag(ValraliaDateSelectionFragment.newInstance());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        getSharedState().getValraliaReservations().setAllBooked(true);
                        replaceFragmentWithoutTag(FullyBookedFragment.newInstance());
                    }

                    @Override
                    protected boolean submit() {
                        // The fetch is delegated to the configured strategy, which reports back to
                        // this listener.
                        MscApplication.getConfiguration().getStrategy()
                                .showValraliaShow(getPresenter(), valraliaShowReference, this);
                        return true;
                    }
                };
            } else
                return;
            listener.start();
        }
    }

    /**
     * Looks up the master fragment's state on each call instead of caching it, so every read sees
     * the current shared reservation.
     */
    public FoodAndBeverageMasterFragment.MasterState getSharedState() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }
}
