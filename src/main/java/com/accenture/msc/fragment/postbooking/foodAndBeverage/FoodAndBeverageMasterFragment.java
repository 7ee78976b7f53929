/*
 * Hosts the food and beverage booking flow and the MasterState its child screens share. Children
 * reach it with findMasterFragment, which walks up the parent fragments. On setup it builds a
 * fresh MasterState and pushes the first screen: the product for a given drink, a category screen
 * or nested list for a given category, or else the top-level drink list. It also keeps restaurant
 * holds alive. scheduleExtend posts a delayed extendRestaurantBooking, which sends the reservation
 * IDs to the service. ExtendBookingListener stores the returned duration through
 * MasterState.extendReservation, which schedules the next round, and extendInProgress stops timers
 * from overlapping.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.crewFragment.SearchHost;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.ExtendBookingResponse;
import com.accenture.msc.model.foodAndBeverage.ExtendsBooking;
import com.accenture.msc.model.foodAndBeverage.FandBCategory;
import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.accenture.msc.model.foodAndBeverage.FoodBeverageReservation;
import com.accenture.msc.model.restaurant.RestaurantReservation;

import app.common.BaseFragment;
import app.features.DrinkPriceCalculator;
import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.List;

/**
 * Master fragment for the food & beverage booking flow.
 * The first embedded stage is chosen from the drink or the category it was created with.
 */

public class FoodAndBeverageMasterFragment extends BaseMasterFragment implements SearchHost {
    /**
     * A static handoff: if it is set before setup it overrides the factory category and is cleared
     * once read, so it applies to a single master fragment.
     */
    public static FandBCategory pendingCategory;
    /**
     * Null until onViewCreated creates it, so every method here that dereferences it needs the
     * view to have been set up.
     */
    MasterState masterState;
    private boolean startShowOnly = false;
    private Drink selectedDrink;
    private FandBCategory selectedCategory;
    /**
     * Package-private so that ExtendBookingListener can dismiss it and replace it with a new
     * dialog.
     */
    AlertDialog extendDialog;
    /**
     * Set while a delayed extension is pending. It is cleared by ExtendBookingListener on response
     * or error, or by extendRestaurantBooking when there are no IDs to extend.
     */
    boolean extendInProgress = false;


    /**
     * With no restaurant reservation IDs the action runs at once. Otherwise the duration goes back
     * to -1, so pending and future extensions stop, and DrinkPriceCalculator checks the IDs. Its
     * callback clears the reservations and then runs the action, whatever Boolean it reports.
     */
    private void checkRestaurantBookings(final Runnable runnable) {
        if (masterState.getReservation().getRestaurantReservationIds().isEmpty()) runnable.run();
        else {
            masterState.resetReservationDuration();
            DrinkPriceCalculator.checkItems(this, masterState.getReservation().getRestaurantReservationIds(),
                    bo -> resetAndRun(runnable, bo));
        }
    }

    // Runs the booking extension once the current reservation duration has elapsed.
    final void scheduleExtend() {
        // A duration below 1 covers the reset value -1, so a reset or stopped state posts no
        // timer.
        if (masterState.getReservationDuration() < 1 || masterState.isExtendStopped()) return;
        if (extendInProgress) return;
        // The no-argument Handler uses the calling thread's looper, so this has to be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(this::extendRestaurantBooking, masterState.getReservationDuration());
        extendInProgress = true;
    }

    /**
     * @param fragment The child fragment.
     */
    public static FoodAndBeverageMasterFragment findMasterFragment(Fragment fragment) {
        // The fragment itself counts as the master. Otherwise the loop climbs getParentFragment
        // until it reaches a master, or returns null once there are no more parents.
        if (fragment instanceof FoodAndBeverageMasterFragment)
            return ((FoodAndBeverageMasterFragment) fragment);
        do {
            fragment = fragment.getParentFragment();
            if (fragment == null) return null;
        } while (!(fragment instanceof FoodAndBeverageMasterFragment));
        return (FoodAndBeverageMasterFragment) fragment;
    }

    /**
     * @param fragment The child fragment.
     */
    public static MasterState findMasterState(Fragment fragment) {
        // Null when the fragment has no master ancestor, so callers must check the result.
        FoodAndBeverageMasterFragment f = findMasterFragment(fragment);
        if (f != null) return f.masterState;
        return null;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.FOODANDBEVERAGE;
    }

    private void popDeepestVisible() {
        // Pops the parent of whichever child screen is deepest and visible, not this fragment
        // directly.
        FragmentHelper.popParentFragment(FragmentUtils.findDeepestVisible(this));
    }

    private void resetAndRun(Runnable runnable, Boolean b) {
        // Runs after the restaurant check, so the held reservations are cleared before the
        // follow-up action.
        masterState.getReservation().resetReservations();
        runnable.run();
    }

    private void extendRestaurantBooking() {
        // Checked again when the timer fires, because the duration may have been reset or
        // extension stopped during the delay.
        if (masterState.getReservationDuration() < 1 || masterState.isExtendStopped()) return;
        Logger2.warnWithTag("Food and beverage master fragment", "extend restaurant booking");
        List<String> reservationIds = masterState.getReservation().getRestaurantReservationIds();
        // With no IDs there is no request, so only the flag is cleared and no further round is
        // scheduled.
        if (reservationIds.isEmpty()) extendInProgress = false;
        else
            getPresenter().getFoodAndBeverageService().bookRestaurant(new ExtendsBooking(reservationIds),
                    new ExtendBookingListener(this, ExtendBookingResponse.class));
    }

    public static FoodAndBeverageMasterFragment newInstance() {
        return new FoodAndBeverageMasterFragment();
    }

    public static FoodAndBeverageMasterFragment newInstanceForDrink(Drink drink, boolean showOnly) {
        FoodAndBeverageMasterFragment f = new FoodAndBeverageMasterFragment();
        f.selectedDrink = drink;
        f.startShowOnly = showOnly;
        return f;
    }

    public static FoodAndBeverageMasterFragment newInstanceForCategory(FandBCategory category) {
        FoodAndBeverageMasterFragment f = new FoodAndBeverageMasterFragment();
        f.selectedCategory = category;
        return f;
    }

    /**
     * Uses the same rule as setup: a category that shows items opens its item screen, and any
     * other opens a nested list.
     */
    public static void openCategory(BaseFragment fragment, FandBCategory category) {
        if (category.showItems())
            FragmentUtils.navigateWithResultSimple(fragment, DrinkCategoryFragment.newInstance(category));
        else
            FragmentUtils.navigateWithResultSimple(fragment, DrinkListFragment.newInstanceForCategory(category));
    }

    public static void resetFromFragment(Fragment fragment) {
        FoodAndBeverageMasterFragment m = findMasterFragment(fragment);
        if (m != null) {
            // Replaces the root with the top-level list and turns extension back on in case it had
            // been stopped.
            m.pushRootFragment(DrinkListFragment.newInstance());
            m.masterState.setExtendStopped(false);
        }
    }

    @Override
    public void onPartialCancel() {
        FragmentHelper.popParentFragment(FragmentUtils.findDeepestVisible(this));
    }

    @Override
    public void onCancel() {
        // The name is cleared before the booking check, so it is already gone when the deepest
        // screen pops.
        masterState.restaurantName = null;
        checkRestaurantBookings(this::popDeepestVisible);
    }

    @Override
    public void onClose() {
        FragmentHelper.goBack(this);
    }

    @Override
    public void onCloseAll() {
        // Unlike onCancel, this clears the reservations locally with no server check before
        // popping.
        masterState.getReservation().resetReservations();
        FragmentHelper.popParentFragment(FragmentUtils.findDeepestVisible(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only while isStopped() reports true, so the state and root screen are not
        // rebuilt on other view creations.
        if (isStopped()) {
            // The pending category wins over the factory one, but a selected drink still comes
            // first below.
            if (pendingCategory != null) {
                selectedCategory = pendingCategory;
                pendingCategory = null;
            }
            masterState = new MasterState();
            masterState.setShowOnly(this.startShowOnly);
            // The order of precedence is drink, then category, then the top-level list.
            if (selectedDrink != null) {
                masterState.setDrink(selectedDrink);
                pushRootFragment(FoodAndBeverageProductFragment.newInstanceWithDrink(selectedDrink));
            } else if (selectedCategory != null) {
                if (selectedCategory.showItems())
                    pushRootFragment(DrinkCategoryFragment.newInstance(selectedCategory));
                else
                    pushRootFragment(DrinkListFragment.newInstanceForCategory(selectedCategory));
            } else pushRootFragment(DrinkListFragment.newInstance());
            FragmentHelper.setBackStatus(false, this);
            FragmentHelper.setAllFlags(true, this);
        }
    }

    @Override
    public HostCallback getResultCallback() {
        // Child screens receive the shared MasterState as their result callback.
        return masterState;
    }

    /**
     * An inner class rather than a static one, so it can read extendInProgress and call
     * scheduleExtend on the enclosing fragment.
     */
    public class MasterState implements HostCallback {
        private Drink drink;
        /**
         * A restaurant reservation and valralia reservations are mutually exclusive: each setter
         * clears the other.
         */
        private RestaurantReservation restaurantReservation = null;
        private ValraliaReservations valraliaReservations = null;
        /**
         * Hold duration in milliseconds; -1 means none is known, and any value below 1 stops
         * extension.
         */
        private long reservationDuration = -1;
        private String restaurantName;
        private boolean extendStopped = false;
        private boolean showOnly;
        private RestaurantRecapFragment recapFragment;
        private FandBRecapInterface recap;
        /**
         * Final, so the same reservation object lasts as long as the state and is reset in place.
         */
        private final FoodBeverageReservation reservation = new FoodBeverageReservation();
        /**
         * True until a list screen hands a drink over through setDrink and turns navigation off.
         */
        private boolean newSelection = true;

        public ValraliaReservations getValraliaReservations() {
            return valraliaReservations;
        }

        public long getReservationDuration() {
            return reservationDuration;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public Drink getDrink() {
            return drink;
        }

        public FandBRecapInterface getRecap() {
            return recap;
        }

        public FoodBeverageReservation getReservation() {
            return reservation;
        }

        public RestaurantReservation getRestaurantReservation() {
            return restaurantReservation;
        }

        public boolean isExtendStopped() {
            return extendStopped;
        }

        public boolean isShowOnly() {
            return showOnly;
        }

        public void refreshRecap() {
            // The recap is refreshed only while that fragment is attached.
            if (recapFragment != null && recapFragment.isAdded()) recapFragment.refreshAdapter();
        }

        public void resetReservationDuration() {
            reservationDuration = -1;
        }

        public void setExtendStopped(boolean extendStopped) {
            this.extendStopped = extendStopped;
        }

        public void setValraliaReservations(final ValraliaReservations valraliaReservations) {
            this.valraliaReservations = valraliaReservations;
            this.restaurantReservation = null;
        }

        // Keeps the shortest positive duration and schedules the next extension.
        public void extendReservation(long newDuration) {
            // Non-positive durations are ignored, so a zero from the server does not schedule
            // anything.
            if (newDuration < 1) return;
            // Keeps the shortest positive value. With a current value of 600000, a new 300000
            // replaces it and a new 900000 does not. With -1 the new value is always taken.
            if (reservationDuration < 1 || newDuration < reservationDuration)
                reservationDuration = newDuration;
            // Schedules only when no timer is pending, so extensions do not pile up.
            if (!extendInProgress) scheduleExtend();
        }

        public void setShowOnly(boolean showOnly) {
            this.showOnly = showOnly;
        }

        public boolean isNewSelection() {
            return newSelection;
        }

        public void setNavigationEnabled(boolean enabled) {
            this.newSelection = enabled;
        }

        /**
         * Clears the recap and the restaurant and valralia selections; the drink stays.
         */
        public void resetSelection() {
            recap = null;
            restaurantReservation = null;
            valraliaReservations = null;
        }

        /**
         * Drops the current selection and its reservations before a new search result is stored.
         */
        public void reset() {
            resetSelection();
            reservation.resetReservations();
            resetReservationDuration();
        }

        public void updateRestaurantName() {
            // Null when there is no recap or every restaurant in it is booked, and otherwise the
            // recap's name.
            this.restaurantName = (recap == null || recap.isRestaurantAllBooked() ? null : recap.getName());
        }

        public void setDrink(Drink drink) {
            this.drink = drink;
        }

        public void setRecapFragment(RestaurantRecapFragment recapFragment) {
            this.recapFragment = recapFragment;
        }

        public void setRecap(FandBRecapInterface recap) {
            this.recap = recap;
        }

        public void setRestaurantReservation(RestaurantReservation restaurantReservation) {
            this.restaurantReservation = restaurantReservation;
            this.valraliaReservations = null;
        }

        @Override
        public void onResult(Response.Listener<Boolean> callback) {
            // Reloads the current drink behind a spinner, stores it as both the drink and the
            // reservation product, then reports to the callback.
            new SpinnerRequestListener<Drink>(FoodAndBeverageMasterFragment.this) {
                @Override
                public void onResponse(Drink response) {
                    super.onResponse(response);
                    if (response != null) {
                        setDrink(response);
                        getReservation().setProduct(response);
                        // True only when the drink is bookable and has no booking yet. A bookable
                        // drink that is already booked gives false.
                        callback.onResponse(response.isBookable() && response.getBooking() == null);
                    } else callback.onResponse(false);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // An error reports false as well, so the callback is answered on every path.
                    callback.onResponse(false);
                }

                @Override
                protected boolean submit() {
                    MscApplication
                            .getConfiguration()
                            .getStrategy()
                            .loadDrink(FoodAndBeverageMasterFragment.this.getPresenter(), getDrink(), this);
                    return true;
                }
            }.start();
        }
    }
}
