/*
 * Lists the restaurants of one RestaurantType and routes into booking. initRecyclerView resets the
 * shared booking state to this type, an unsubmitted state and a new reservation. It then loads the
 * restaurants once through the strategy, caching them so later calls reuse the list.
 * showRestaurants publishes the list to the booking state and binds the adapter. Tapping an item
 * sets that restaurant on a reset reservation and opens the time screen leading to
 * RestaurantDetailFragment. The check-availability action, offered only for bookable Thematic
 * lists, opens the time screen leading to a RestaurantBookingContainerFragment built without a
 * restaurant.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.accenture.msc.model.restaurant.RestaurantType;
import com.accenture.msc.model.restaurant.Restaurants;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.RestaurantAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

import java.util.List;

public class RestaurantListFragment extends BaseScreenFragment implements ParamsProvider {
    private RestaurantType restaurantType;
    /**
     * Starts at 0 and is updated on each item tap; showRestaurants scrolls back to it when the
     * list is shown again.
     */
    private int selectedPosition = 0;
    private Restaurants restaurants;
    /**
     * Built once in the constructor, so each showRestaurants call attaches the same
     * check-availability handler.
     */
    private final View.OnClickListener clickListener;

    public RestaurantListFragment() {
        clickListener = view -> onBookClick(view);
    }

    private void onBookClick(View view) {
        RestaurantListFragment.this.getBookingViewModel().getReservation().reset();
        RestaurantListFragment.this.getBookingViewModel().setWrappers(new TravelMates());
        RestaurantListFragment.this.getBookingViewModel().setDayTime(null);
        RestaurantListFragment.this.getBookingViewModel().setTimeSlot(null);
        // The container is built without a restaurant, so it relies on whatever the shared
        // reservation holds after the reset above.
        FragmentUtils.navigateWithResultSimple(RestaurantListFragment.this, RestaurantTimeFragment.newInstance(RestaurantBookingContainerFragment.newInstance()));
    }

    public static RestaurantListFragment newInstance(RestaurantType restaurantType) {
        RestaurantListFragment fragment = new RestaurantListFragment();
        fragment.restaurantType = restaurantType;
        return fragment;
    }

    private void showRestaurants(final Restaurants r) {
        // The response can arrive after the fragment is detached, and getResources on a detached
        // Fragment throws, so nothing is bound then.
        if (isAdded()) {

            RestaurantListFragment.this.getBookingViewModel().setRestaurants(r);
            getRecyclerView().setBackgroundColor(getResources().getColor(R.color.msc_sugar));
            getRecyclerView().setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));

            if (MscApplication.isTablet()) {
                // On tablets check availability is a toolbar button; on phones it is a view in the
                // layout. Both appear only for a Thematic type whose restaurants are bookable.
                FragmentHelper.configureToolbar(false, restaurantType.getType().equals(RestaurantType.Type.Thematic) && r.isBookable() ? BaseMasterFragment.HeaderButton.CHECKAVAILABILITY : null, null, restaurantType.getName(), this);
            } else {
                // getView is assumed non-null; the isAdded check above does not prove a view
                // exists.
                View checkAvailability = (TextView) getView().findViewById(R.id.check_availability);
                checkAvailability.setVisibility(!restaurantType.getType().equals(RestaurantType.Type.Thematic) || !r.isBookable() ? View.GONE : View.VISIBLE);
                checkAvailability.setOnClickListener(clickListener);
            }

            setRecyclerAdapter(new RestaurantAdapter(r, RestaurantListFragment.this) {
                @Override
                protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
                    super.onItemClick(holder, view, position);
                    RestaurantListFragment.this.getBookingViewModel().getReservation().reset();
                    // Uses the list passed to showRestaurants, so the position indexes the same
                    // data the adapter shows.
                    RestaurantListFragment.this.getBookingViewModel().getReservation().setRestaurant(r.get(position));
                    selectedPosition = position;
                    FragmentUtils.navigateWithResultSimple(RestaurantListFragment.this, RestaurantTimeFragment.newInstance(RestaurantDetailFragment.newInstance()));
                }
            });

            // On first load this scrolls to 0; after returning from a tapped item it restores that
            // item.
            RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), selectedPosition);
        }
    }

    @Override
    public void addParams(List<Object> params) {
        params.add(restaurantType.getTag());
    }

    @Override
    protected void initRecyclerView(RecyclerView list, Bundle savedInstanceState) {
        // Runs on every recycler setup, so any earlier reservation in the shared state is replaced
        // by an empty one.
        RestaurantListFragment.this.getBookingViewModel().setRestaurantType(restaurantType);
        RestaurantListFragment.this.getBookingViewModel().setSubmitted(false);
        RestaurantListFragment.this.getBookingViewModel().setReservation(new RestaurantReservation());

        RecyclerViewUtils.setupLinearLayout(list);

        // A cached list is reused without a new request when the view is rebuilt on the same
        // instance.
        if (restaurants == null) {
            new SpinnerRequestListener<Restaurants>(this) {
                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadRestaurants(RestaurantListFragment.this.getPresenter(), restaurantType.getTag(), this);
                    return true;
                }

                @Override
                public void onResponse(final Restaurants r) {
                    super.onResponse(r);
                    restaurants = r;
                    showRestaurants(r);
                }
            }.start();
        } else {
            showRestaurants(restaurants);
        }
    }

    public RestaurantMasterFragment.BookingState getBookingViewModel() {
        return RestaurantMasterFragment.getState(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setListFlag(false, this);

        if (MscApplication.isTablet()) {

            BaseMasterFragment.HeaderButton button = null;
            // Before the first load restaurants is null, so no button is shown; showRestaurants
            // sets the toolbar again once data arrives.
            if (restaurantType.getType().equals(RestaurantType.Type.Thematic) && restaurants != null && restaurants.isBookable()) {
                button = BaseMasterFragment.HeaderButton.CHECKAVAILABILITY;
            }
            FragmentHelper.configureToolbar(false, button, null, restaurantType.getName(), this);
        } else {
            FragmentHelper.configureToolbar(false, null, null, restaurantType.getName(), this);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }

}
