/*
 * Cabin selection adapter for the drink purchase screen: after the inherited click handling runs,
 * it also drops any reservations held on the fragment's drink.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.view.View;

import java.util.List;

import app.adapter.InflatingAdapter;

class CabinPurchaseAdapter extends FoodAndBeveragePurchaseFragment.CabinSelectionAdapter {

    final FoodAndBeveragePurchaseFragment fragment;

    CabinPurchaseAdapter(FoodAndBeveragePurchaseFragment foodAndBeveragePurchaseFragment, List cabinsList) {
        // The qualified super call binds the inner base class to this enclosing fragment instance,
        // which the base needs for its dialogs and refreshSelection.
        foodAndBeveragePurchaseFragment.super(cabinsList);
        this.fragment = foodAndBeveragePurchaseFragment;
    }

    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        fragment.clearReservations();
    }
}
