/*
 * Lists the direct-choose dates for a restaurant search result, and tapping any row hands the
 * stored result back to the owning card fragment, which then stores or reports the restaurant.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.view.View;

import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;

import app.adapter.InflatingAdapter;
import app.fragment.RestaurantResultFragment;

import java.util.List;

class DateAdapter extends RestaurantResultFragment.TimeSlotDayAdapter {
    final FoodAndBeverageCardFragment fragment;
    final RestaurantsFiltersResult result;
    final boolean showDates;

    DateAdapter(final FoodAndBeverageCardFragment fragment, final List directChooseDateList, final RestaurantsFiltersResult result, final boolean fromSearch) {
        // The base adapter is an inner class of the fragment type, so the qualified super call
        // binds it to this card.
        fragment.super(directChooseDateList);
        this.fragment = fragment;
        this.result = result;
        this.showDates = fromSearch;
    }

    @Override
    protected void onItemClick(final InflatingAdapter.InflatingHolder holder, final View view, final int position) {
        // The position is ignored, so every row forwards the same result and flag.
        this.fragment.showRestaurantSelection(this.result, this.showDates);}
}
