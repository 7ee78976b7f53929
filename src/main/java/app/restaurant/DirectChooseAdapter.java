/*
 * Adapter over the direct-choose dates of a search result. A tap on any row, whatever its
 * position, calls showSelectedRestaurant with the result and flag given at construction.
 */
package app.restaurant;

import android.view.View;

import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;

import app.adapter.InflatingAdapter;
import app.fragment.RestaurantResultFragment;

import java.util.List;

class DirectChooseAdapter extends RestaurantResultFragment.TimeSlotDayAdapter {
    final RestaurantSearchFragment fragment;
    final RestaurantsFiltersResult result;
    final boolean hasDirectChoose;

    DirectChooseAdapter(RestaurantSearchFragment fr, List list, RestaurantsFiltersResult result, boolean hasDirectChoose) {
        // TimeSlotDayAdapter is an inner class of RestaurantResultFragment, so the enclosing
        // fragment instance has to be supplied explicitly through fr.super.
        fr.super(list);
        this.fragment = fr;
        this.result = result;
        this.hasDirectChoose = hasDirectChoose;
    }

    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
        fragment.showSelectedRestaurant(result, hasDirectChoose);
    }
}
