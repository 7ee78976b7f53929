/*
 * Builds the restaurant picker of the availability screen once two parallel requests, for
 * availability and for travel mates, have both finished. Their results are read by slot index, so
 * the child listeners must be registered with availability at 0 and travel mates at 1. The
 * picker's list keeps only the booking context's restaurants whose ids appear in the availability
 * locations. The loader writes the fragment's restaurants and restaurantSelector fields, inserts
 * the picker into the layout, restores any earlier restaurant filter and then hands both results
 * to the fragment's loadAvailability.
 */
package app.restaurant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.accenture.msc.components.RestaurantSelectionView;
import com.accenture.msc.connectivity.listeners.ParallelRequestListener;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

import app.common.BaseFragment;

class AvailabilityLoader extends ParallelRequestListener {

    final RestaurantAvailabilityFragment2 fragment;

    final View rootView;

    final LinearLayout layoutView;

    AvailabilityLoader(RestaurantAvailabilityFragment2 fragment, List list, BaseFragment holderFragment, View rootView, LinearLayout layoutView) {
        super(list, holderFragment);
        this.fragment = fragment;
        this.rootView = rootView;
        this.layoutView = layoutView;
    }

    @Override
    protected void onAllCompleted() {
        super.onAllCompleted();
        // If either slot holds another type, nothing below runs, so no picker is built and
        // loadAvailability is never called.
        if (getResult(0) instanceof RestaurantAvailability &&
                getResult(1) instanceof TravelMates) {

            RestaurantAvailability restaurantAvailability = (RestaurantAvailability) getResult(0);
            TravelMates travelmates = (TravelMates) getResult(1);

            ArrayList<Restaurant> adapterRestaurantList = new ArrayList<>();

            // first entry stands for all restaurants
            adapterRestaurantList.add(new Restaurant(fragment.getString(R.string.all_the_restaurants)));


            fragment.restaurants = new ArrayList<>();

            // Order follows the booking context's list, not the locations list: children A, B, C
            // with locations [C, A] give restaurants [A, C] and an adapter list of [all, A, C].
            // The fragment's list never holds the "all" entry.
            for (Restaurant r : fragment.getBookingContext().getRestaurants().getChildren()) {
                if (restaurantAvailability.getLocations().indexOf(r.getId()) >= 0) {
                    fragment.restaurants.add(r);
                    adapterRestaurantList.add(r);
                }
            }

            fragment.restaurantSelector =
                    new RestaurantSelectionView(fragment.getContext(), adapterRestaurantList, fragment.getString(R.string.restaurants));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, ((int) fragment.getResources().getDimension(R.dimen.spacing_small)), 0, 0);
            fragment.restaurantSelector.setLayoutParams(layoutParams);


            ViewGroup mainLayout = rootView.findViewById(R.id.scrollView);
            ViewGroup childLayout = (ViewGroup) mainLayout.getChildAt(0);

            // Inserted at index 5 of the scroll view's first child, so that layout must already
            // have at least five children.
            childLayout.addView(fragment.restaurantSelector, 5);


            // Tapping the surrounding layout closes the picker's open list.
            layoutView.setOnClickListener(this::onSelectorClick);

            if (fragment.getBookingContext().getFilter() != null) {
                fragment.restaurantSelector.setSelection(fragment.getBookingContext().getFilter().getSelectedRestaurants());
            }

            fragment.loadAvailability(restaurantAvailability, travelmates);
        }
    }

    private void onSelectorClick(View v) {
        fragment.restaurantSelector.collapseList();
    }


}
