/*
 * Shows the recap for a food-and-beverage product with packages: one row per package item with its
 * booking status, the total price, the service charge, and a title that depends on the restaurant
 * name and on whether every package is booked. When the view is created, valralia bookings marked
 * for removal are cancelled first, and only after that is the screen filled. While resumed, the
 * fragment registers itself in the shared master state so other code can call refreshAdapter, and
 * it removes itself on pause. The purchase button opens the terms and conditions screen.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.FandBValraliaRecap;
import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;
import app.features.DrinkPriceCalculator;
import app.ui.adapter.RecapAdapter;

import java.util.ArrayList;
import java.util.List;

public class RestaurantRecapFragment extends FormFragment {

    /**
     * Stays null until populateRecap runs. It is kept so refreshAdapter can reach the adapter.
     */
    private RecapAdapter recapAdapter;

    // Valralia bookings that must be dropped are cancelled before the recap is shown.
    private void removeStaleReservations(List<FandBRecapInterface> packages, Runnable partA) {
        // For valralia items that must drop their reservation, collects the show-only reservation
        // ids and resets the booking locally before the cancel request is sent.
        List<String> deleteIds = new ArrayList<>();
        for (FandBRecapInterface next : packages) {
            if (next instanceof FandBValraliaRecap) {
                FandBValraliaRecap valralia = (FandBValraliaRecap) next;
                if (valralia.mustDeleteReservation()) {
                    deleteIds.add(valralia.getValraliaReservations().getReservationIdOnlyShow());
                    next.resetBooking();
                }
            }
        }
        // With nothing to cancel, the recap is filled at once. Otherwise it is filled in the
        // checkItems callback.
        if (deleteIds.isEmpty())
            partA.run();
        else
            DrinkPriceCalculator.checkItems(this, deleteIds,
                    result -> runAfterCancel(partA, result));
    }

    /**
     * The Boolean result is dropped, so the recap is filled whether the cancellation succeeded or
     * not.
     */
    private static void runAfterCancel(Runnable r, Boolean ignored) {
        r.run();
    }

    private void showTermsAndConditions(Drink item, View view) {
        // Opens an info screen that shows the product's terms and conditions.
        FragmentUtils.navigateWithResultSimple(this,
                FoodAndBeverageInfoFragment.newInstance(item.getTermsAndConditions()));
    }

    private void populateRecap(Drink product, RecyclerView recapRecycler, View view) {
        // The product and its package list are passed together, because the adapter looks up
        // tapped items by position in that same list.
        recapRecycler.setAdapter(recapAdapter = new RestaurantRecapAdapter(this,
                product.getPackages(), product));

        Button purchase = (Button) view.findViewById(R.id.button_purchase_confirmation);
        // The button reads "confirm" once the product's package is booked, and "skip and confirm"
        // before that.
        purchase.setText(product.isPackageBooked() ? R.string.confirm : R.string.skip_and_confirm);
        purchase.setOnClickListener(v -> showTermsAndConditions(product, v));

        // The total is computed from the shared reservation's product and its passengers, then put
        // in place of {price}.
        String price = DrinkPriceCalculator.formatDrinkTotal(getSharedState().getReservation().getProduct(),
                getSharedState().getReservation().getPassengerList());
        TextView priceTv = (TextView) view.findViewById(R.id.food_beverage_total_price);
        priceTv.setText(MscApplication.getInstance().getString(R.string.total_price_with_service_charge)
                .replace("{price}", price));

        TextView tv = (TextView) view.findViewById(R.id.service_charge);
        tv.setText(getString(R.string.service_charge_added_to_total_price)
                .replace("{serviceCharge}", product.getServiceCharge()));

        // Without a restaurant name in shared state, generic table-booking texts are shown. With a
        // name, the title replaces {name} with it, and the subtitle changes once all packages are
        // booked.
        if (getSharedState().getRestaurantName() == null) {
            ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.food_and_beverage_book_table_title));
            TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
            subtitle.setText(getString(R.string.food_and_beverage_book_table_subtitle));
        } else {
            ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.food_and_beverage_book_table_recap_title)
                    .replace("{name}", getSharedState().getRestaurantName()));
            TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
            if (product.isAllPackageBooked())
                subtitle.setText(getString(R.string.packages_reservation_great));
            else
                subtitle.setText(getString(R.string.food_and_beverage_book_table_recap_subtitle));
        }
    }

    public static RestaurantRecapFragment newInstance() {
        return new RestaurantRecapFragment();
    }

    public FoodAndBeverageMasterFragment.MasterState getSharedState() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    public void refreshAdapter() {
        // Does nothing when populateRecap has not yet created the adapter.
        if (recapAdapter != null)
            recapAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_beverage_restaurant_recap, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the registration made in onResume, so nothing refreshes this fragment while it is
        // paused.
        getSharedState().setRecapFragment(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
                getString(getSharedState().getReservation().getProduct().isPackageBooked()
                        ? R.string.purchase_confirmation : R.string.purchase), this);
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.setBackStatus(true, this);
        // Registered last, after the toolbar is set up. It stays registered until onPause.
        getSharedState().setRecapFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Drink product = getSharedState().getReservation().getProduct();
        RecyclerView recapRecycler = (RecyclerView) view.findViewById(R.id.recapRecycler);
        recapRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The recap is filled only after stale valralia reservations are dropped, so the list never
        // shows bookings that are being cancelled.
        removeStaleReservations(product.getPackages(),
                () -> populateRecap(product, recapRecycler, view));
    }
}
