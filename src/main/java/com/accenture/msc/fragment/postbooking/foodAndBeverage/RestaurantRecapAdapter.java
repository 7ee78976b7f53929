/*
 * Lists a drink's package items on the recap screen and opens the booking flow for the one the
 * user taps. An item with no date opens straight away. An item that already has a date first shows
 * a dialog, and only its modify button continues. Items the configuration says cannot be booked
 * ignore the tap. Before navigating, the tapped item is stored as the shared recap so the booking
 * screens can find it.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.content.DialogInterface;
import android.view.View;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.navigation.DialogHelper;
import app.ui.adapter.RecapAdapter;

import java.util.List;

class RestaurantRecapAdapter extends RecapAdapter {

    final RestaurantRecapFragment fragment;
    final Drink drink;

    RestaurantRecapAdapter(RestaurantRecapFragment fragment, List<FandBRecapInterface> data, Drink drink) {
        super(data);
        this.fragment = fragment;
        this.drink = drink;
    }

    /**
     * Does the same two steps as the path for an unbooked item. The dialog and the button index
     * are not used.
     */
    private void onModifyClicked(FandBRecapInterface item, DialogInterface dialogInterface, int which) {
        fragment.getSharedState().setRecap(item);
        FragmentUtils.navigateWithResultSimple(fragment,
                FandBBookingFragment.fromRecap(item));
    }

    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        // The item is read from the drink's package list by adapter position. This works because
        // the recap fragment passes that same list as the adapter data.
        FandBRecapInterface item = drink.getPackages().get(position);
        if (!MscApplication.getConfiguration().canBookRestaurantPack(item)) {
            return;
        }
        if (item.getDate() == null) {
            fragment.getSharedState().setRecap(item);
            FragmentUtils.navigateWithResultSimple(fragment,
                    FandBBookingFragment.fromRecap(item));
        } else {
            DialogHelper.createBuilder(fragment.getContext())
                    .setMessage(R.string.food_and_beverage_restaurant_already_booked)
                    .setNegativeButton(null)
                    .setPositiveButton(fragment.getString(R.string.modify),
                            (dialog, which) -> onModifyClicked(item, dialog, which))
                    .show();
        }
    }
}
